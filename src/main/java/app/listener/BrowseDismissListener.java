/*
 * Restores the browse page's timers when the continue-browsing dialog closes, resuming each one
 * only if its paused flag is set and then clearing that flag.
 */
package app.listener;

import android.content.DialogInterface;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;

/**
 * 继续浏览弹窗隐藏监听
 **/
public class BrowseDismissListener implements DialogInterface.OnDismissListener {

    private final SpeechVoiceBrowseWebViewActivity activity;

    public BrowseDismissListener(SpeechVoiceBrowseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SpeechVoiceBrowseWebViewActivity activity = this.activity;
        // 恢复弹窗打开时暂停的计时
        if (activity.countdownPaused) {
            activity.resumeCountdown();
            SpeechVoiceBrowseWebViewActivity.setCountdownPaused(this.activity, false);
        }
        if (activity.browseTimerPaused) {
            activity.resumeBrowseTimer();
            SpeechVoiceBrowseWebViewActivity.setBrowseTimerPaused(this.activity, false);
        }
    }
}
