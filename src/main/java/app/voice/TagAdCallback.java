/*
 * Handles the server's Boolean answer to a tag query. True asks the voice manager for a single ad
 * on its current slot and hands the dialog, message and strategy to an AdLoadListener, which
 * finishes the flow. False dismisses the loading dialog. Errors toast the error message and
 * dismiss it too.
 */
package app.voice;

import android.app.Activity;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import app.dialog.LoadingDialog;
import app.speech.util.ToastUtils;
import http.ApiCallback;
import http.ApiError;

public class TagAdCallback extends ApiCallback<Boolean> {
    public final TagAdLoader owner;
    public final Activity activity;
    public final LoadingDialog dialog;
    public final String message;
    public final IAudioStrategy strategy;

    public TagAdCallback(TagAdLoader owner, Activity activity, LoadingDialog dialog, String message, IAudioStrategy strategy) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
        this.message = message;
        this.strategy = strategy;
    }

    @Override
    public void onSuccess(Boolean data) {
        // On the true path the dialog stays open until AdLoadListener dismisses it.
        if (data) {
            SpeechVoiceManager voiceManager = SpeechVoiceManager.getVoiceManager();
            voiceManager.getSingleAdDetail(voiceManager.getAdSlot(), "",
                    new AdLoadListener(owner, dialog, activity, message, strategy, voiceManager));
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(ApiError err) {
        // The base handling runs before the toast and dismiss.
        super.onError(err);
        ToastUtils.showToast(err.message);
        dialog.dismiss();
    }
}
