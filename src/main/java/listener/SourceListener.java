/*
 * Single callback that hands over a non-null RefreshLayoutHost once its source is ready.
 */
package listener;

import android.support.annotation.NonNull;

import ui.refresh.RefreshLayoutHost;

public interface SourceListener {
    public void onSourceReady(@NonNull RefreshLayoutHost layout);
}
