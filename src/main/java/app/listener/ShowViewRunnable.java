/*
 * Delayed task that shows the buffering layout on the live video page. It then clears the page's
 * pending-task reference, so no show task is recorded as pending.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.experience.LiveVideoActivity;

public class ShowViewRunnable implements Runnable {
    public final LiveVideoActivity page;

    public ShowViewRunnable(LiveVideoActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.bufferingLayout.setVisibility(View.VISIBLE);
        page.unusedTask = null;
    }
}
