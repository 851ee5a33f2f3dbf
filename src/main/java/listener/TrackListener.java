/*
 * Callback receiving a host plus the current and loading LayoutState, all of them non-null.
 */
package listener;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import ui.refresh.RefreshLayoutHost;

import state.LayoutState;

public interface TrackListener {
    /**
     * RestrictTo limits callers to library code and subclasses.
     */
    @RestrictTo(value = {RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onTracksSelected(@NonNull RefreshLayoutHost layout, @NonNull LayoutState current, @NonNull LayoutState loading);

}
