/*
 * Shows download lifecycle events on the download button of the fuzzy popup landing activity.
 * Start switches the button to a paused state, progress updates its percentage, and reset or
 * failure restore a label taken from the over-page result or a fixed fallback.
 */
package app.listener;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupFuzzyLandingActivity;

// CHECKSTYLE:OFF
public class DownloadButtonListener implements AdLandingHelper.LiveTaskListener {
    public final SpeechVoicePopupFuzzyLandingActivity activity;

    public DownloadButtonListener(SpeechVoicePopupFuzzyLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart() {
        activity.downloadButton.setPause("继续");
    }

    @Override
    public void onDownloadReset() {
        // The fixed label is used when no over-page result has loaded yet. Failure uses a
        // different fallback than reset.
        activity.downloadButton.setText(activity.overPageResult != null ? activity.overPageResult.getButtonMsg() : "安装");
    }

    @Override
    public void onDownloadProgress(int percent) {
        // The first progress event disposes the activity's running animation and clears the
        // reference, so later events skip this block.
        if (activity.animationDisposable != null) {
            activity.animationDisposable.dispose();
            activity.animationDisposable = null;
        }
        activity.downloadButton.setProgress(percent);
    }

    @Override
    public void onDownloadFail(String msg) {
        activity.downloadButton.setText(activity.overPageResult != null ? activity.overPageResult.getButtonMsg() : "打开");
    }
}
