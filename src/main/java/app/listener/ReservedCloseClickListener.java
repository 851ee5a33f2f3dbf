/*
 * Closes the reserved page through its own close method with false as the argument. This differs
 * from the quit option on the same page, which closes every activity in the ad stack.
 */
package app.listener;

import android.view.View;

import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardReservedActivity;

/**
 * 预留页-关闭
 **/
public class ReservedCloseClickListener extends ThrottleClickListener {
    private final SpeechVoiceMultipleRewardReservedActivity activity;

    public ReservedCloseClickListener(SpeechVoiceMultipleRewardReservedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        SpeechVoiceMultipleRewardReservedActivity activity = this.activity;
        activity.close(false);
    }
}
