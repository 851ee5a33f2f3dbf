/*
 * Shows the download and install state of the white landing page's app on its action button.
 * Paused shows "继续" (continue). Progress shows a percentage and, on API 23 and above, a progress
 * background. Error clears the background and restores the button text. Install sets the button
 * text with "打开" (open) as fallback.
 */
package app.listener;

import android.os.Build;
import android.widget.TextView;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupWhiteLandingActivity;

import app.voice.ButtonProgressHelper;

public class WhiteLandingDownloadListener implements AdLandingHelper.LiveTaskListener {
    public final SpeechVoicePopupWhiteLandingActivity activity;

    public WhiteLandingDownloadListener(
            SpeechVoicePopupWhiteLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaused() {
        activity.actionButton.setText("继续");
    }

    @Override
    public void onError() {
        ButtonProgressHelper.removeRoundBackground(activity.progressView);
        SpeechVoicePopupWhiteLandingActivity activity = this.activity;
        TextView view = activity.actionButton;
        OverPageResult result = activity.overPageResult;
        // Uses the server's button text, or "安装" (install) when the over page result is not
        // loaded.
        view.setText(result != null ? result.getButtonMsg() : "安装");
    }

    @Override
    public void onProgress(int progress) {
        // %d%% prints the number followed by a literal percent sign, so 42 becomes 42%.
        activity.actionButton.setText(String.format("正在加速下载中(%d%%)", progress));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only on Android M (API 23) and above; on older versions just the text changes.
            ButtonProgressHelper.applyDefaultRoundBackground(activity.progressView, progress);
        }
    }

    @Override
    public void onInstalled(String filePath) {
        SpeechVoicePopupWhiteLandingActivity activity = this.activity;
        TextView view = activity.actionButton;
        OverPageResult result = activity.overPageResult;
        // The text comes from the same place as in onError, with "打开" (open) as the fallback.
        view.setText(result != null ? result.getButtonMsg() : "打开");
    }
}
