/*
 * Handles a tap on a registered child view of a BaseListAdapter row: it resolves the row's current
 * position, closes the owning popup, then reports and delivers that row's text. Taps are rate
 * limited by ThrottleClickListener, which calls onThrottledClick.
 */
package com.meltara.speech.common;

import android.view.View;

import app.speech.util.ThrottleClickListener;
import com.meltara.speech.popup.CommonWordsPopup;
import tracking.EventTracker;

import java.util.Collections;

public class PhraseClickListener extends ThrottleClickListener {

    public final BaseListAdapter adapter;
    public final BaseListAdapter.ItemHolder holder;

    public PhraseClickListener(BaseListAdapter adapter, BaseListAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        int adapterPosition = holder.getAdapterPosition();
        // A negative position means the holder is not bound to an item at the moment, so the tap
        // is ignored.
        if (adapterPosition < 0) {
            return;
        }
        BaseListAdapter.ItemClickListener itemClickListener = adapter.itemClickListener;
        if (itemClickListener != null) {
            // 关闭窗口
            CommonWordsPopup.PopupItemClickListener listener = (CommonWordsPopup.PopupItemClickListener) itemClickListener;
            listener.popup.dismiss();
            if (listener.popup.onWordSelectedListener != null) {
                // 上报并通知选择的内容
                EventTracker.trackEventWithParams("phrases_send_click", Collections.singletonMap("content", adapter.items.get(adapterPosition).toString()));
                listener.popup.onWordSelectedListener.onWordSelected(adapter.items.get(adapterPosition).toString());
            }
        }
    }
}
