/*
 * Reacts to video player events on the live video activity. Buffering schedules a
 * buffering-indicator task 800 ms later and replaces any pending one; ready or end cancels that
 * task and hides the buffering layout. On end, the activity either retries playback or shows its
 * error dialog, depending on auto-scroll, the end reason, the dialog state and the retry count.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.experience.LiveVideoActivity;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoListener;

// CHECKSTYLE:OFF
public class VideoStateListener implements IVideoListener {

    public final LiveVideoActivity page;

    public VideoStateListener(LiveVideoActivity page) {
        this.page = page;
    }

    @Override
    public void onPlayBuffering() {
        // The previous task is cancelled first so only one indicator task is pending; repeated
        // buffering events restart the 800 ms wait.
        if (page.unusedTask != null) {
            page.handler.removeCallbacks(page.unusedTask);
        }
        page.unusedTask = new BufferingIndicatorRunnable(page);
        page.handler.postDelayed(page.unusedTask, 800);
    }

    @Override
    public void playReady() {
        if (page.unusedTask != null) {
            page.handler.removeCallbacks(page.unusedTask);
             page.unusedTask = null;
        }
        page.bufferingLayout.setVisibility(View.GONE);
    }

    @Override
    public void playEnd(int why) {
        if (page.unusedTask != null) {
            page.handler.removeCallbacks(page.unusedTask);
             page.unusedTask = null;
        }
        page.bufferingLayout.setVisibility(View.GONE);

        // Codes 2001 and 2002 count as network errors and always lead to the error dialog.
        boolean isInternetError = why == 2001 || why == 2002;
        // Playback is retried only when auto-scroll is on, the end was not a network error, the
        // error dialog is not showing and retryCount is below 3. For example, a retryCount of 3
        // shows the dialog instead.
        if (!page.autoScroll || isInternetError) {
            LiveVideoActivity.showErrorDialog(page);

        } else if (page.errorDialog == null || !page.errorDialog.isShowing()) {
            // 如果错误弹框没显示，先重试视频
           if (page.retryCount < 3) {
                page.scheduleVideoPlay();
            } else {
                LiveVideoActivity.showErrorDialog(page);
            }
        } else {
            LiveVideoActivity.showErrorDialog(page);
        }
    }
}
