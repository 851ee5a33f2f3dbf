/*
 * Drives a progress bar and a status label from download events. The label starts with the ad's
 * download button text, shows a percentage while downloading, and goes back to the button text
 * when the download ends. A throttled click on the bar reports an ad click, hides the download
 * hint, stops the guide animation and may close the activity.
 */
package com.meltara.speech.download;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;

import app.listener.AppInfoDownloadHelper;
import app.speech.util.ThrottleClickListener;

/**
 * 进度条控件用的监听器
 */
public class ProgressBarDownloadListener implements AdLandingHelper.LiveTaskListener {

    public TextView statusText;
    public ProgressBar progressBar;
    public SingleAdDetailResult adDetail;
    public final AdLandingHelper listener;

    /**
     * adDetail and its advertAppInfo must be non-null, because the constructor reads the button
     * text right away.
     */
    public ProgressBarDownloadListener(AdLandingHelper listener, ProgressBar progressBar, TextView statusText, SingleAdDetailResult adDetail) {
        this.listener = listener;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.adDetail = adDetail;

        this.statusText.setText(adDetail.advertAppInfo.downloadButtonText);

        this.progressBar.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The click handler casts this object to AppInfoDownloadHelper to reach its
                // listener and activity, so it expects to be that subclass at run time. Otherwise
                // the cast throws.
                AppInfoDownloadHelper helper = (AppInfoDownloadHelper) ProgressBarDownloadListener.this;
                helper.listener.onAdClick(helper.adDetail, false);
                helper.activity.downloadHintView.setVisibility(View.INVISIBLE);
                AnimationCreator.AnimationDisposable disposable = helper.activity.guideAnimation;
                if (disposable != null) {
                    disposable.dispose();
                }
                SpeechVoiceAppInfoActivity activity = helper.activity;
                // The activity closes after the click only when it was opened with
                // finishAfterDownload set.
                if (activity.finishAfterDownload) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {
        statusText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    @Override
    public void onComplete(String savePath) {
        statusText.setText(adDetail.advertAppInfo.downloadButtonText);
    }

    @Override
    public void onFinish() {
        statusText.setText(adDetail.advertAppInfo.downloadButtonText);
        // Fills the bar to 100 because the last progress value may be below 100.
        progressBar.setProgress(100);
    }
}
