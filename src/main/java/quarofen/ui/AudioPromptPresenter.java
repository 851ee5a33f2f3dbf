/*
 * Shows a prompt view, plays a prompt clip and runs a drop-then-wobble animation, advancing the
 * page only once both the audio and the animation have ended. onAction starts the audio, a
 * 20-second auto-close timer and the bounce drop. ChildWobbleStarter then chains the wobble, whose
 * end, like the audio's end, calls finishAndNotify. The finished and advanced flags count those
 * completions so that next runs at most once per onAction.
 */
package quarofen.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import java.util.concurrent.atomic.AtomicBoolean;

import app.speech.util.DensityUtils;
import page.PageConfigContainer;
import page.VoicePage;

public class AudioPromptPresenter implements VoicePage {

    public View promptView;
    public ViewGroup promptContainer;
    public String audioUrl;
    public IAudioStrategy audioStrategy;
    public Runnable autoCloseTask;
    public Activity activity;
    public Handler handler;
    public VoicePageCallback callback;
    /**
     * Set by whichever of audio end and animation end comes first; the second to finish sees it
     * true and advances. The timer path sets it beforehand, so it advances alone.
     */
    public AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Keeps next from running more than once until onAction resets it.
     */
    private final AtomicBoolean advanced = new AtomicBoolean(false);
    public Animator promptAnimator;

    public AudioPromptPresenter(Activity activity, View promptView, ViewGroup promptContainer, IAudioStrategy audioStrategy, String audioUrl) {
        this.activity = activity;
        this.promptView = promptView;
        this.audioStrategy = audioStrategy;
        this.audioUrl = audioUrl;
        this.promptContainer = promptContainer;
    }

    @Override
    public void onAction(VoicePageCallback pageCallback) {
        promptView.setVisibility(View.VISIBLE);
        promptView.setAlpha(1);
        // The 1.2 starting scale is applied only on versions newer than N.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            promptView.setScaleX(1.2f);
            promptView.setScaleY(1.2f);
        }
        // The handler is bound to the calling thread's looper; the timer and its removal below
        // depend on it being set here.
        this.handler = new Handler();
        this.callback = pageCallback;
        advanced.set(false);
        audioStrategy.setAudioListener(new IAudioListener() {
            @Override
            public void playReady() {
                // no op
            }

            @Override
            public void playEnd(int result) {
                finishAndNotify();
            }
        });
        // The timer runs during playback; resume cancels it, pause re-arms it and stop cancels it.
        scheduleAutoClose();
        audioStrategy.play(audioUrl);
        float baseTranslationY = promptView.getTranslationY();
        // Drops the view 60 dp below its current translation with a 500 ms bounce; the end of this
        // drop starts the child wobble.
        float distance = DensityUtils.dpToPx(60);
        promptAnimator = ObjectAnimator.ofFloat(promptView, "translationY", baseTranslationY,
                baseTranslationY + distance);
        promptAnimator.setDuration(500);
        promptAnimator.setInterpolator(new BounceInterpolator());
        promptAnimator.addListener(new ChildWobbleStarter(this));
        promptAnimator.start();
    }

    /**
     * Pre-setting finished makes finishAndNotify advance at once, even if the audio or the
     * animation never ended.
     */
    private void finishPrompt() {
        finished.set(true);
        finishAndNotify();
    }

    @Override
    public void pause() {
        audioStrategy.pause();
        if (promptAnimator != null) {
            promptAnimator.pause();
        }
        // Arms the timer only if none is pending, so a long pause can still advance the page.
        scheduleAutoClose();
    }

    @Override
    public void resume() {
        audioStrategy.replay();
        if (promptAnimator != null) {
            promptAnimator.resume();
        }
        if (autoCloseTask != null) {
            handler.removeCallbacks(autoCloseTask);
            autoCloseTask = null;
        }
    }

    @Override
    public void stop() {
        // The listener is cleared before stopping, so no later playEnd reaches finishAndNotify.
        audioStrategy.setAudioListener(null);
        audioStrategy.stop();
        if (handler != null && autoCloseTask != null) {
            handler.removeCallbacks(autoCloseTask);
            autoCloseTask = null;
        }
    }

    // Notifies the callback only on the second call, i.e. once both the audio and the animation have ended
    public final void finishAndNotify() {
        if (advanced.get()) {
            return;
        }
        // For example, if the audio ends first, getAndSet returns false and only marks finished.
        // The animation end then gets true, advances, and resets finished to false.
        boolean lastState = finished.getAndSet(true);
        if (lastState && advanced.compareAndSet(false, true)) {
            // Cancels the pending auto-close so it cannot fire after the page has advanced.
            handler.removeCallbacks(autoCloseTask);
            ((PageConfigContainer)callback).next();
            // reset state
            finished.set(false);
        }
    }

    /**
     * Schedules finishPrompt after 20000 ms unless a task is already pending, so repeated calls do
     * not stack timers.
     */
    public final void scheduleAutoClose() {
        if (autoCloseTask == null) {
            autoCloseTask = () -> finishPrompt();
            handler.postDelayed(autoCloseTask, 20000);
        }
    }

}
