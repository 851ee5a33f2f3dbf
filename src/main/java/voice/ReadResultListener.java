/*
 * Receives recognition events from the voice session and shows them on the controller's record
 * button and tip text.
 */
package voice;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import page.VoicePage;

import voicesession.SessionCallback;

/**
 * 语音识别结果监听
 */
public class ReadResultListener implements SessionCallback {
    public final VoicePage.VoicePageCallback callback;
    public final ReadController controller;

    public ReadResultListener(ReadController controller, VoicePage.VoicePageCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onVerifying() {
        // While verifying, the button shows loading in place of the record view and is disabled,
        // with isRecording cleared to match.
        XlxVoiceCustomVoiceImage voiceImage = controller.voiceImage;
        voiceImage.recordView.setVisibility(View.INVISIBLE);
        voiceImage.isRecording = false;
        voiceImage.loadingView.setVisibility(View.VISIBLE);
        voiceImage.setEnabled(false);
        if (controller.view != null) {
            ((ReadPageView) controller.view).showTipText("tip_verify");
        }
    }

    @Override
    public void onFailed(int code) {
        if (controller.view != null) {
            ((ReadPageView) controller.view).waveView.getClass();
        }
        // The tip is chosen from the code before the button is reset; onError follows the same
        // steps.
        ReadController.showTipForCode(controller, code);
        controller.voiceImage.reset();
    }

    @Override
    public void onError(int code) {
        if (controller.view != null) {
            ((ReadPageView) controller.view).waveView.getClass();
        }
        ReadController.showTipForCode(controller, code);
        controller.voiceImage.reset();
    }
}
