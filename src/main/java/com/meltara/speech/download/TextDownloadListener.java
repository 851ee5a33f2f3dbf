/*
 * Shows download progress as text on a TextView and forwards taps on that view to AdClickHandler.
 * When the first progress value arrives, it stops the guide animation it was given. When the
 * download ends, the label goes back to the caller's text.
 */
package com.meltara.speech.download;

import android.content.Context;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;

import app.speech.util.AdClickHandler;

/**
 * 文字状态用的监听器
 */
public class TextDownloadListener implements AdLandingHelper.LiveTaskListener {

    public String label;
    public TextView statusText;
    public final AdLandingHelper view;
    public AnimationCreator.AnimationDisposable disposable;

    public TextDownloadListener(
            Context context,
            TextView statusText,
            AdLandingHelper view,
            String label,
            OverPageResult overPage,
            SingleAdDetailResult adDetail,
            AnimationCreator.AnimationDisposable disposable
    ) {
        this.statusText = statusText;
        this.view = view;
        this.label = label;
        this.disposable = disposable;
        // Every tap starts the ad download handling, whatever the current download state is.
        this.statusText.setOnClickListener(v ->
            AdClickHandler.handleDownloadClick(
                    context,
                    view,
                    overPage,
                    adDetail)
        );
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {
        statusText.setText(progress + "%");
        // The animation is disposed once and then cleared, so later progress updates skip this
        // step.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onComplete(String savePath) {
        // Completion and finish both put the caller's label back in place of the last percentage.
        statusText.setText(label);
    }

    @Override
    public void onFinish() {
        statusText.setText(label);
    }
}
