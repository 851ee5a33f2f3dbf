/*
 * Stand-in for the live SDK's room controller (not served by any registry): the live plug-in makes
 * one per live room of the draw feed. No live plug-in is in this app, so create() gives none and
 * the draw page's live holder shows an empty frame.
 */
package live;

import android.content.Context;

import app.live.model.DrawItem;
import liveview.LiveEntryView;

public abstract class LiveController {

    public static LiveController create(Context context, DrawItem item) {
        return null;
    }

    public abstract LiveEntryView createEntryView(String enterFromMerge, String enterMethod);

    public abstract void prepare();

    public abstract void play();

    public abstract void pause();

    public abstract void release();
}
