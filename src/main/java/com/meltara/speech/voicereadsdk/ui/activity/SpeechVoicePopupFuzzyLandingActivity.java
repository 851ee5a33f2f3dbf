package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;

import app.listener.DownloadButtonListener;
import app.listener.FuzzyLandingClickListener;
import app.listener.OverPageCallback2;
import app.speech.util.AdActivityStack;
import app.speech.util.ImageLoader;
import app.speech.util.RewardVerifier;
import request.LiveRequest;

/**
 * Landing popup over the blurred poster: the ad's card and a download button that shows progress.
 */
public class SpeechVoicePopupFuzzyLandingActivity extends BaseVoiceActivity {

    /** Download button that shows the download's progress in its text. */
    public static class DownloadButton extends TextView {
        public int progress;

        public DownloadButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setProgress(int progress) {
            this.progress = progress;
            setText(progress + "%");
        }

        public void setPause(String text) {
            setText(text);
        }
    }

    public SingleAdDetailResult advertDetail;
    public OverPageResult overPageResult;
    public AdLandingHelper landingHelper;
    public PageConfig landingConfig;
    public DownloadButton downloadButton;
    public TextView actionButton;
    public AnimationCreator.AnimationDisposable animationDisposable;
    public DownloadButtonListener downloadListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_popup_fuzzy_landing);
        advertDetail = getIntent().getParcelableExtra("data");
        overPageResult = getIntent().getParcelableExtra("over_page_data");
        landingHelper = AdLandingHelper.getInstance(this, advertDetail.adId, advertDetail.logId, advertDetail.packageName);
        landingConfig = getIntent().getParcelableExtra("EXTRA_PAGE_CONFIG");
        downloadButton = findViewById(R.id.xlx_voice_tv_download);
        actionButton = downloadButton;
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(v -> AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities());
        downloadButton.setOnClickListener(new FuzzyLandingClickListener(this));
        // the button pulses until the download reports progress
        animationDisposable = AnimationCreator.createScaleAnimation(downloadButton, 800L, 0.95F, 1.05F);
        downloadListener = new DownloadButtonListener(this);
        landingHelper.addListener(downloadListener);
        onOverPageLoaded();
        RewardVerifier.verifyReward(advertDetail.tagId, advertDetail.openLogId, advertDetail.icpmOne, false);
        if (overPageResult == null) {
            new LiveRequest().requestOverPage(advertDetail.logId, new OverPageCallback2(this));
        }
    }

    /** Shows the ad with the over page's texts once they are there. */
    public void onOverPageLoaded() {
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(advertDetail.adName);
        ImageLoader.getInstance().loadImage(this, advertDetail.iconUrl, (ImageView) findViewById(R.id.xlx_voice_iv_ad_icon));
        if (overPageResult != null) {
            ((TextView) findViewById(R.id.xlx_voice_tv_ad_desc)).setText(overPageResult.getAdIntroduce());
            downloadButton.setText(overPageResult.getButtonMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        landingHelper.removeListener(downloadListener);
        if (animationDisposable != null) {
            animationDisposable.dispose();
        }
    }
}
