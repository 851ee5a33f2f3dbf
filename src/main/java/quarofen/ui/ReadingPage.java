/*
 * Drives a read-aloud step in which the user records through the voice image, the server checks
 * the reading, and the ad's voice then plays with a paced text animation before the flow moves on.
 * onStart arms a record listener, and a completed recording sends verifyReading with the ad's
 * logId. A successful reply calls playVoiceUrl. The end of playback, or one second after an empty
 * URL, leads to showSuccessAndContinue, which reports completion and calls next one second later.
 * The shared handler and audioStrategy let pause, replay and release act on whatever is in
 * progress.
 */
package quarofen.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.speech.util.TipTextUtils;
import app.speech.util.ToastUtils;

import voice.ReadStateListener;

import api.ApiManager;
import tracking.EventTracker;
import page.PageConfigContainer;
import page.VoicePage;
import page.VoicePage.VoicePageCallback;
import http.ApiCallback;
import http.ApiError;
import http.RequestBodyHelper;

public class ReadingPage implements VoicePage {

    /**
     * Ad data read throughout: logId for verification, tip texts, reading flags, the voice URL and
     * the text whose length paces the animation.
     */
    public SingleAdDetailResult adDetail;
    /**
     * One handler carries every delayed step, so release can drop them all at once.
     */
    public Handler handler = new Handler();

    public XlxVoiceCustomVoiceImage voiceImage;
    public XfermodeTextView contentTextView;
    public TextView hintView;
    public TextView tipView;
    public GestureGuideView guideView;
    public boolean readable = true;

    public ReadingPage(SingleAdDetailResult adDetail,
                       XlxVoiceCustomVoiceImage voiceImage,
                       TextView tipView, XfermodeTextView contentTextView,
                       TextView hintView, GestureGuideView guideView) {
        this.adDetail = adDetail;
        this.voiceImage = voiceImage;
        this.tipView = tipView;
        this.contentTextView = contentTextView;
        this.hintView = hintView;
        this.guideView = guideView;
    }

    /**
     * Optional; when it is null the start and finish notifications are skipped, but the flow still
     * advances.
     */
    public ReadStateListener stateListener;

    @Override
    public void onStart(VoicePageCallback callback) {
        // The callback must be a PageConfigContainer; a null pageConfig simply skips the new-user
        // guide.
        PageConfig config = ((PageConfigContainer) callback).pageResult.pageConfig;
        if (config != null && config.spotVoice.showNewUserGuide) {
            guideView.setVisibility(View.VISIBLE);
            guideView.clickGuide = true;
            guideView.guideImageView.setImageResource(R.drawable.xlx_voice_open_package_guide_click);
            guideView.startGuide(true);
        }
        // The record listener keeps both this page and the callback, so the verification reply can
        // resume the flow with the same callback.
        voiceImage.setOpenPackageModel(true);
        voiceImage.setRecordListener(new VoiceRecordListener(this, callback));
    }

    /**
     * Used when there is no voice URL; it reaches the same success path as the end of playback.
     */
    private void onTipDelayed(VoicePageCallback callback) {
        showSuccessAndContinue(callback);
    }

    private void notifyFinished(VoicePageCallback callback) {
        if (stateListener != null) {
            // The listener is told before next is called, so it runs while this page is still
            // current.
            stateListener.onReadFinished(callback);
        }
        ((PageConfigContainer) callback).next();
    }

    /**
     * Shows the success tip, stops recording and shows the completed icon, then waits 1000 ms
     * before finishing so the user sees that state; release removes this pending step.
     */
    public final void showSuccessAndContinue(VoicePageCallback callback) {
        TipTextUtils.setTipText(tipView, adDetail, "tip_success");
        voiceImage.stopRecord();
        voiceImage.iconView.setImageResource(R.drawable.xlx_voice_voice_read_complete);
        handler.postDelayed(() -> notifyFinished(callback), 1000L);
    }

    public final void playVoiceUrl(VoicePageCallback callback, String url) {
        if (stateListener != null) {
            stateListener.onStart();
        }
        // When either automatic-open or close-for-reward equals 1, the hint stays but is made
        // unclickable, and its text is replaced only when readingNoReward is 0; otherwise the hint
        // is removed from the layout.
        if (adDetail.hasAutomaticOpen == 1 || adDetail.hasCloseGetReward == 1) {
            if (adDetail.readingNoReward == 0) {
                hintView.setText(adDetail.readingTips.getCloseTipsTwo());
            }
            hintView.setClickable(false);
        } else {
            hintView.setVisibility(View.GONE);
        }
        // An empty or null URL skips playback, and after 1000 ms the success path runs as if the
        // audio had ended.
        if (TextUtils.isEmpty(url)) {
            handler.postDelayed(() -> onTipDelayed(callback), 1000L);
            return;
        }
        // The strategy is kept in a field so pause, replay and release reach the current playback.
        audioStrategy = AudioPlayManager.getAudioStrategy();
        audioStrategy.setAudioListener(new IAudioListener() {
            @Override
            public void playReady() {
                try {
                    // Spread the audio length over the ad text to time each character.
                    int eachTime = (int) audioStrategy.getDuration() / (adDetail.adContent.length() + 2);
                    // For a 6000 ms clip and 10 characters, eachTime is 6000 / 12 = 500 ms; if the
                    // calculation throws, the time is not set but the text animation still starts.
                    contentTextView.setEachTextTime(eachTime);
                } catch (Throwable ignored) {
                }
                contentTextView.startTextAnimation(() -> {

                });
            }

            @Override
            public void playEnd(int latency) {
                // The end of playback takes the same success path as an empty URL.
                showSuccessAndContinue(callback);
            }
        });
        audioStrategy.play(url);
    }

    @Override
    public void pause() {
        // Both pause and replay do nothing until playVoiceUrl has set a strategy.
        if (audioStrategy != null) {
            audioStrategy.pause();
        }
    }

    @Override
    public void replay() {
        if (audioStrategy != null) {
            audioStrategy.replay();
        }
    }

    @Override
    public void release() {
        // Dropping pending steps keeps notifyFinished and the empty-URL path from running after
        // release, and detaching the listener keeps playEnd from advancing the flow.
        handler.removeCallbacksAndMessages(null);
        if (audioStrategy != null) {
            audioStrategy.setAudioListener(null);
        }
    }

    public IAudioStrategy audioStrategy;

    /**
     * Acts only on a completed recording; start, stop and cancel are ignored.
     */
    public static class VoiceRecordListener implements XlxVoiceCustomVoiceImage.RecordListener {

        public final ReadingPage page;
        public final VoicePageCallback callback;

        @Override
        public void onRecordStart() {

        }

        @Override
        public void stop() {
        }

        @Override
        public void onRecordCancel() {
        }

        @Override
        public void onRecordComplete() {

            // The click event is tracked only while readable is true; since it is cleared
            // straight after, only the first completion reports it.
            if (page.readable) {
                Map<String, Object> map = Collections.singletonMap("issuccess", 0);
                EventTracker.track("reading_voice_click", map);
            }
            page.readable = false;
            GestureGuideView guideView = page.guideView;
            // The guide is stopped and hidden whether or not onStart showed it.
            guideView.stopGuide();
            guideView.setVisibility(View.INVISIBLE);
            // The verifying tip stays up while the request is pending.
            TipTextUtils.setTipText(page.tipView, page.adDetail, "tip_verify");

            String logId = page.adDetail.logId;

            VerifyResultCallback verifyCallback = new VerifyResultCallback(this);

            ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;

            HashMap map = new HashMap<>();
            map.put("logId", logId);
            // The logId goes in a map body and the request runs asynchronously, so the reply
            // decides whether playback starts.
            apiManager.service.verifyReading(RequestBodyHelper.createBody(map)).enqueue(verifyCallback);
        }

        public VoiceRecordListener(ReadingPage page, VoicePageCallback callback) {
            this.page = page;
            this.callback = callback;
        }
    }

    /**
     * Handles the verification reply: on failure it resets the voice image for another attempt and
     * shows a tip plus the server's message; on success it plays the ad's open voice.
     */
    public static class VerifyResultCallback extends ApiCallback<Object> {

        public final VoiceRecordListener listener;

        @Override
        public void onError(ApiError error) {
            super.onError(error);
            listener.page.voiceImage.reset();
            // Only the network error code gets the no-net tip; every other code shows tip_failed.
            if (error.code == VoiceConstant.NET_ERROR_CODE) {
                TipTextUtils.setTipText(listener.page.tipView, listener.page.adDetail, "tip_no_net");
            } else {
                TipTextUtils.setTipText(listener.page.tipView, listener.page.adDetail, "tip_failed");
            }
            ToastUtils.showToast(error.message);
        }

        @Override
        public void onSuccess(Object o) {
            listener.page.playVoiceUrl(listener.callback, listener.page.adDetail.advertOpen.getVoiceUrl());
        }

        public VerifyResultCallback(VoiceRecordListener listener) {
            this.listener = listener;
        }
    }
}
