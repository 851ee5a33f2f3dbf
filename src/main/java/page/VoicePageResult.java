package page;

import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;

/** What the steps of a page share: the page settings and what happened so far. */
public class VoicePageResult {
    public PageConfig pageConfig;
    /** The user skipped the intro. */
    public boolean userClickSkip;
    /** The landing should show as the page's own web view instead of a new page. */
    public boolean showWebUi;
    /** The intro was played to its end. */
    public boolean finished;
}
