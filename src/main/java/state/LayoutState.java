package state;

/**
 * States of the pull-to-refresh layout, handed to {@link listener.TrackListener} when the layout
 * moves from one to another.
 */
public enum LayoutState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
