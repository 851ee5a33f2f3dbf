/*
 * Drives one read-aloud page: prepare wires the record button, the session and a result listener
 * to this object, and beginReading runs the text and audio playback that ends the page. It
 * registers itself as the controller's view, so tips from the session and button listeners land in
 * showTipText. With the recording flag set, the slogan audio plays and paces the typewriter;
 * otherwise the typewriter runs first and the given text is played after it. Each path ends by
 * telling the state listener and then calling next on the page container.
 */
package voice;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import app.speech.util.GestureGuideHolder;
import app.speech.util.TipTextUtils;

import page.PageConfigContainer;
import page.VoicePage;

import voicesession.VoiceSession;

/**
 * 朗读语音 - 点击按钮录音，同时进行语音动画和语音识别
 */
public class ReadPageView extends ReadController implements ReadController.ControllerCallback {
    public ReadStateListener stateListener;
    public ReadPageListener pageListener;
    public boolean autoStart;
    public TextView titleView;
    public GestureGuideHolder waveView;
    public TextView subtitleView;
    public XfermodeTextView typewriterView;
    public CountDownTextView countDownView;
    public XlxVoiceCustomVoiceImage voiceImage2;

    public ReadPageView(Activity activity,
                        VoiceSession recorder,
                        SingleAdDetailResult result,
                        XlxVoiceCustomVoiceImage recorderButton,
                        TextView titleView,
                        GestureGuideHolder waveView,
                        TextView subtitleView,
                        XfermodeTextView typewriterView,
                        CountDownTextView timerView,
                        boolean recording) {
        super(activity, recorder, result, recorderButton);
        setRecording(recording);
        this.titleView = titleView;
        this.waveView = waveView;
        // voiceImage from the superclass and voiceImage2 hold the same button object.
        voiceImage2 = recorderButton;
        this.subtitleView = subtitleView;
        this.typewriterView = typewriterView;
        this.countDownView = timerView;
        setView(this);
        // autoStart copies the recording flag, so prepare starts the button at once exactly when
        // recording is set.
        autoStart = recording;
    }

    @Override
    public void prepare(VoicePage.VoicePageCallback callback) {
        // Precondition: the callback must be a PageConfigContainer, otherwise this cast throws.
        PageConfigContainer container = (PageConfigContainer) callback;
        if (this.view != null) {
            ((ReadPageView) this.view).showTipText("tip_waiting");
        }
        // Stored before the listeners are attached, because showTipForCode and the permission
        // dialog read pageConfig from this controller.
        this.pageConfig = container.pageResult.pageConfig;
        voiceImage.setRecordListener(new VoiceImageListener(this));
        recorder.adDetail = adResult;
        // The session reports verifying, failure and error through this listener, which updates
        // this page's button and tips.
        recorder.callback = new ReadResultListener(this, callback);
        if (autoStart) {
            voiceImage2.startRecord();
        }
    }

    public void beginReading(VoicePage.VoicePageCallback callback, String showText) {
        if (stateListener != null) {
            stateListener.onStart();
        }
        countDownView.setVisibility(View.GONE);
        typewriterView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);
        IAudioStrategy audioStrategy = AudioPlayManager.getAudioStrategy();
        // Recording path: with no slogan audio it finishes one second later; otherwise the
        // slogan's playback drives the typewriter and the finish.
        if (recording) {
            if (TextUtils.isEmpty(adResult.sloganAudio)) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                new Handler().postDelayed(() -> finishRead(callback), 1000);
            } else {
                audioStrategy.setAudioListener(new IAudioListener() {

                    @Override
                    public void playReady() {
                        try {
                            TipTextUtils.setTipText(titleView, adResult, "tip_success");
                            // Spreads the audio duration over the ad text length plus 2: a
                            // duration of 6000 and a 10-character adContent give 6000 / 12 = 500
                            // per character. Any exception, such as one from a null adContent, is
                            // swallowed, and typing still starts.
                            int tipLength = adResult.adContent.length() + 2;
                            int textTime = (int) audioStrategy.getDuration() / tipLength;
                            typewriterView.setEachTextTime(textTime);
                        } catch (Throwable e) {

                        }
                        typewriterView.startTyping(() -> {
                        });
                    }

                    @Override
                    public void playEnd(int index) {
                        finishRead(callback);
                    }

                });
                audioStrategy.play(adResult.sloganAudio);
            }
        } else {
            // Non-recording path: the typewriter finishes before any audio starts.
            typewriterView.startTyping(() -> playAudioThen(showText, callback, audioStrategy));
        }
    }

    /**
     * Marks the button complete and swaps in the complete icon, then either waits one second or
     * plays showText as audio before finishing.
     */
    private void playAudioThen(String showText, VoicePage.VoicePageCallback callback, IAudioStrategy audioStrategy) {
        TipTextUtils.setTipText(titleView, adResult, "tip_success");
        voiceImage2.complete();
        voiceImage2.iconView.setImageResource(R.drawable.xlx_voice_voice_read_complete);
        if (TextUtils.isEmpty(showText)) {
            new Handler().postDelayed(() -> finishReadAfterDelay(callback), 1000);
        } else {
            audioStrategy.setAudioListener(new IAudioListener() {

                @Override
                public void playReady() {

                }

                @Override
                public void playEnd(int index) {
                    finishReadAfterDelay(callback);
                }

            });
            audioStrategy.play(showText);
        }
    }

    /**
     * Notifies the listener first, then advances with next; finishReadAfterDelay keeps the same
     * order.
     */
    private void finishRead(VoicePage.VoicePageCallback callback) {
        if (stateListener != null) {
            stateListener.onReadFinished(callback);
        }
        ((PageConfigContainer) callback).next();
    }

    private void finishReadAfterDelay(VoicePage.VoicePageCallback callback) {
        if (stateListener != null) {
            stateListener.onReadFinished(callback);
        }
        ((PageConfigContainer) callback).next();
    }

    /**
     * Looks up the tip text through TipTextUtils for the current ad and sets it on the title view.
     */
    public void showTipText(String tip) {
        if (tip.equals("tip_no_voice")) {
            waveView.getClass();
        }
        if (tip.equals("tip_no_short_voice")) {
            waveView.getClass();
        }
        TipTextUtils.setTipText(titleView, adResult, tip);
    }

    public interface ReadPageListener {
        /**
         * Called by VoiceImageListener each time the button starts recording, whatever the
         * recording flag.
         */
        void onRecordStart();
    }
}
