package page;

import java.util.ArrayList;
import java.util.List;

/** Runs a page's steps one after the other, and passes the activity's pause/resume/destroy on. */
public class PageConfigContainer implements VoicePage.VoicePageCallback {
    public List<VoicePage> pages = new ArrayList<>();
    public final VoicePageResult pageResult = new VoicePageResult();
    private int index = -1;
    private boolean released;

    public void start() {
        index = -1;
        next();
    }

    @Override
    public void next() {
        if (released || index + 1 >= pages.size()) {
            return;
        }
        index++;
        pages.get(index).start(this);
    }

    private VoicePage current() {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public void pause() {
        VoicePage page = current();
        if (page != null) {
            page.pause();
        }
    }

    public void resume() {
        VoicePage page = current();
        if (page != null) {
            page.resume();
        }
    }

    public void release() {
        released = true;
        for (VoicePage page : pages) {
            page.release();
        }
    }
}
