/*
 * Throttled click handler for one answer row that forwards that row's answer to the adapter's
 * callback.
 */
package com.meltara.speech.adapter;

import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

import app.speech.util.ThrottleClickListener;

public class DuplicatesExcludeClickListener extends ThrottleClickListener {

    public final DuplicatesExcludeQuestionAnswers answers;

    public final DuplicatesExcludeAdapter adapter;

    public DuplicatesExcludeClickListener(DuplicatesExcludeAdapter adapter, DuplicatesExcludeQuestionAnswers answers) {
        this.adapter = adapter;
        this.answers = answers;
    }

    @Override
    public void onThrottledClick(View v) {
        // The callback is read on each click, so one set after binding still applies; a null
        // callback drops the tap.
        DuplicatesExcludeAdapter.OnAnswerClickListener callback = adapter.callback;
        if(callback != null) {
            callback.onAnswerClick(this.answers);
        }
    }
}
