/*
 * Receives the outcome of loading a voice ad after TagAdCallback asked for one. On success it
 * closes the loading dialog, shows the message as a toast, finishes the activity, releases the
 * audio strategy and then shows the ad. On error it either tears down the ad activities or toasts
 * the error text.
 */
package app.voice;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdPluginLoadListener;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import app.dialog.LoadingDialog;
import app.speech.util.AdActivityStack;
import app.speech.util.ToastUtils;

public class AdLoadListener implements VoiceAdPluginLoadListener {
    public final LoadingDialog dialog;
    public final Activity activity;
    public final String message;
    public final IAudioStrategy strategy;
    public final SpeechVoiceManager voiceManager;

    public AdLoadListener(TagAdLoader owner, LoadingDialog dialog, Activity activity, String message, IAudioStrategy strategy, SpeechVoiceManager voiceManager) {
        this.dialog = dialog;
        this.activity = activity;
        this.message = message;
        this.strategy = strategy;
        this.voiceManager = voiceManager;
    }

    @Override
    public void onAdLoadSuccess(float estimateRevenue, float estimateRevenueRatio,
                                float realRevenue, int slotId, int frequency) {
        // Dismissed first on both paths, so the spinner never outlives the request.
        dialog.dismiss();

        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        // The toast sits at the bottom, lifted by a dimension resource's pixel offset.
        toast.setGravity(Gravity.BOTTOM, 0, activity.getResources().getDimensionPixelOffset(R.dimen.xlx_voice_dp_20));
        toast.show();
        activity.finish();

        // The strategy is optional and may be null.
        if (strategy != null) {
            strategy.release(activity);
        }

        voiceManager.showVoiceAd(activity, null);
    }

    @Override
    public void onAdLoadError(int errCode, String errMsg) {
        dialog.dismiss();
        // Only these two codes release the strategy and close every activity tracked by
        // AdActivityStack, and they skip the toast. Any other code just shows errMsg.
        if (errCode == 8007 || errCode == 8008) {
            if (strategy != null) {
                strategy.release(activity);
            }
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            return;
        }
        ToastUtils.showToast(errMsg);
    }
}
