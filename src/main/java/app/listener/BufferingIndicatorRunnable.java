package app.listener;

import android.view.View;

import com.meltara.speech.experience.LiveVideoActivity;

/** The live video has buffered for a while: the buffering indicator shows. */
public class BufferingIndicatorRunnable implements Runnable {
    private final LiveVideoActivity page;

    public BufferingIndicatorRunnable(LiveVideoActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.unusedTask = null;
        page.bufferingLayout.setVisibility(View.VISIBLE);
    }
}
