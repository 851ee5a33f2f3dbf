/*
 * Drives a new-user guide around a voice widget. Each onAction adopts the page config from the
 * container and hides every guide view, then either advances at once or wires a close button and
 * voice listeners before playing guide audio. With the start guide enabled, it plays the start
 * clip and hands that clip's end to PlayEndForwarder. Otherwise, when noviceGuidance is 1,
 * playFirstStep plays the first clip and then the second. Audio comes from the guide ad when the
 * matching config switch is on, and from bundled assets otherwise. Past the skip check, the
 * container advances right after the audio starts, not when it ends.
 */
package quarofen.ui;

import android.text.TextUtils;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import app.speech.util.GestureGuideHolder;
import app.speech.util.ThrottleClickListener;
import page.PageConfigContainer;
import page.VoicePage;

/**
 * 新人引导页面控制器
 * 负责播放展示新人引导阶段的每一步
 */
public class GuideStepController implements VoicePage {
    public View nextView;
    public View startGuideView;
    public View startGuideHint;
    public View firstStepView;
    public View secondStepView;
    public View firstStepHint;
    public View secondStepHint;
    public View firstStepArrow;
    public View secondStepArrow;
    public View closeView;
    /**
     * 是否开启新人引导（只播放：开启新人引导）
     */
    public boolean startGuideEnabled = false;
    /**
     * When true, the guide continues even if the config does not enable showNewUserGuide.
     */
    public boolean skipGuide = false;

    /**
     * 音频播放器
     */
    public final IAudioStrategy audioStrategy;
    /**
     * Each onAction adds one more listener to its voiceListeners list.
     */
    public XlxVoiceCustomVoiceImage voiceImage;
    /**
     * 新人引导的音频来自此
     */
    public SingleAdDetailResult guideResult;
    /**
     * Starts as the constructor's config and is replaced by any non-null config in a page result;
     * a null config turns off every server-audio switch and the noviceGuidance path.
     */
    public PageConfig pageConfig;

    /**
     * 当前步骤展示
     * @param callback 回调接口
     */
    @Override
    public void onAction(VoicePageCallback callback) {
        PageConfigContainer container = (PageConfigContainer) callback;
        // A null config in the result keeps the previous one.
        PageConfig newPageConfig = container.pageResult.pageConfig;
        if (newPageConfig != null) {
            pageConfig = newPageConfig;
        }
        // Hiding first also clears the audio listener and stops any playback left from an earlier
        // step.
        hideAll();

        // For example, skipGuide false with showNewUserGuide false advances and returns with
        // nothing shown, while skipGuide true goes on to the audio below even without a config.
        if (!skipGuide && (pageConfig == null || !pageConfig.spotVoice.showNewUserGuide)) {
            container.next();
            return;
        }

        // The close button hides every guide view and stops the guide audio through hideAll.
        closeView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                hideAll();
            }
        });

        voiceImage.voiceListeners.add(new XlxVoiceCustomVoiceImage.VoiceListener() {
            @Override
            public void onStart() {
                // Starting a voice recording cancels the guide audio and views, leaving only the
                // second-step hint when the guide is enabled.
                hideAll();
                // The hint is shown only when a page config enables the new-user guide.
                if (pageConfig != null && pageConfig.spotVoice.showNewUserGuide) {
                    secondStepHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void stop() {
            }

            @Override
            public void onFinish() {
                hideAll();
            }

            @Override
            public void onCancel() {
                // A cancelled recording hides only the second-step hint and leaves the other views
                // and audio untouched.
                secondStepHint.setVisibility(View.INVISIBLE);
            }
        });

        if (startGuideEnabled) {
            // 服务器开关打开时使用服务器的音频，否则使用本地音频
            String url;
            // For example, with useServiceGuideStartAudio on, the guide ad's start URL is used and
            // an empty URL skips the whole start step; otherwise the bundled asset plays.
            if (pageConfig != null && pageConfig.useServiceGuideStartAudio) {
                url = guideResult.startGuideAudio;
            } else {
                url = "asset:///guide_start_audio.mp3";
            }
            if (!TextUtils.isEmpty(url)) {
                startGuideView.setVisibility(View.VISIBLE);
                startGuideHint.setVisibility(View.VISIBLE);
                audioStrategy.play(url);
                // Set after play; PlayEndForwarder receives this controller to handle the end of
                // the start clip.
                audioStrategy.setAudioListener(new PlayEndForwarder(this));
            }
        } else if (pageConfig != null && pageConfig.noviceGuidance == 1){
            playFirstStep();
        }
        // Advances without waiting for the guide audio to end.
        container.next();
    }


    /**
     * Resets the guide so nothing is shown. Detaching the listener first means a later playEnd no
     * longer starts the next step. The arrows and the next view are not hidden here.
     */
    public void hideAll() {
        audioStrategy.setAudioListener(null);
        audioStrategy.stop();
        startGuideView.setVisibility(View.INVISIBLE);
        firstStepView.setVisibility(View.INVISIBLE);
        secondStepView.setVisibility(View.INVISIBLE);
        startGuideHint.setVisibility(View.INVISIBLE);
        firstStepHint.setVisibility(View.INVISIBLE);
        secondStepHint.setVisibility(View.INVISIBLE);
        closeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the first-step view, hint and arrow and plays the first clip. When it ends, the
     * second-step view, hint and arrow replace the first, the second clip plays, and its end goes
     * to PlayEndViewListener. An empty server URL skips that step and every step after it.
     */
    public final void playFirstStep() {
        String url;
        if (pageConfig != null && pageConfig.useServiceGuideFirstStepAudio) {
            url = guideResult.firstStepGuideAudio;
        } else {
            url = "asset:///guide_first_step_audio.mp3";
        }
        if (!TextUtils.isEmpty(url)) {
            startGuideView.setVisibility(View.INVISIBLE);
            startGuideHint.setVisibility(View.INVISIBLE);
            firstStepView.setVisibility(View.VISIBLE);
            firstStepHint.setVisibility(View.VISIBLE);
            firstStepArrow.setVisibility(View.VISIBLE);
            audioStrategy.play(url);
            audioStrategy.setAudioListener(new IAudioListener() {
                @Override
                public void playReady() {
                    // no op
                }

                @Override
                public void playEnd(int result) {
                    String url;
                    // The choice is read only when the first clip ends, so a config change in
                    // between applies to the second step.
                    if (pageConfig != null && pageConfig.useServiceGuideSecondStepAudio) {
                        url = guideResult.secondStepGuideAudio;
                    } else {
                        url = "asset:///guide_second_step_audio.mp3";
                    }
                    if (!TextUtils.isEmpty(url)) {
                        firstStepView.setVisibility(View.INVISIBLE);
                        secondStepView.setVisibility(View.VISIBLE);
                        secondStepHint.setVisibility(View.VISIBLE);
                        firstStepArrow.setVisibility(View.INVISIBLE);
                        secondStepArrow.setVisibility(View.VISIBLE);
                        audioStrategy.play(url);
                        audioStrategy.setAudioListener(new PlayEndViewListener(GuideStepController.this));
                    }
                }
            });
        }
    }

    /**
     * Stores the views, the audio player, the guide ad and the initial config; pageConfig may be
     * null and is replaced by later page results.
     */
    public GuideStepController(boolean startGuideEnabled,
                               boolean skipGuide,
                               GestureGuideHolder firstGuide,
                               View startGuideView,
                               View firstStepView,
                               View secondStepView,
                               View startGuideHint,
                               View firstStepHint,
                               View firstStepArrow,
                               View secondStepHint,
                               View secondStepArrow,
                               View closeView,
                               View nextView,
                               XlxVoiceCustomVoiceImage voiceImage,
                               IAudioStrategy audioStrategy,
                               SingleAdDetailResult guideResult,
                               PageConfig pageConfig) {
        this.startGuideView = startGuideView;
        this.firstStepView = firstStepView;
        this.secondStepView = secondStepView;
        this.startGuideHint = startGuideHint;
        this.firstStepHint = firstStepHint;
        this.firstStepArrow = firstStepArrow;
        this.secondStepHint = secondStepHint;
        this.secondStepArrow = secondStepArrow;
        this.closeView = closeView;
        this.nextView = nextView;
        this.audioStrategy = audioStrategy;
        this.guideResult = guideResult;
        this.voiceImage = voiceImage;
        this.startGuideEnabled = startGuideEnabled;
        this.skipGuide = skipGuide;
        this.pageConfig = pageConfig;
    }

    /**
     * Pause, resume and stop do nothing; guide audio stops only through hideAll.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
