/*
 * Stand-in for the live SDK's entry view of a live room (not served by any registry): its view and
 * its callback.
 */
package liveview;

import android.view.View;

public interface LiveEntryView {
    View getView();

    void setListener(LiveViewListener<?> listener);
}
