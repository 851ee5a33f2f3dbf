/*
 * Gathers the source, result and track callbacks into one interface. It adds start, seek, track,
 * progress, frame, play-state and buffer callbacks, each taking a RefreshHeader or RefreshFooter
 * first. An implementer must also provide every method of the three parent interfaces.
 */
package listener;

import ui.refresh.RefreshFooter;
import ui.refresh.RefreshHeader;

/**
 * @desc:合并接口
 */

public interface CombinedListener extends SourceListener, ResultListener, TrackListener {
    void onStart(RefreshHeader layout, boolean fromUser);

    void onSeekStart(RefreshFooter layout, int currentPosition,int newPosition);

    void onSeekEnd(RefreshFooter layout, int currentPosition,int newPosition);

    void onTrackChanged(RefreshFooter layout, boolean firstTime,
                        float aspectRatio,
                        int videoWidth, int videoHeight, int unappliedRotationDegrees);

    void onProgress(RefreshHeader layout,int currentPosition, int bufferedPosition);

    void onFrameChanged(RefreshHeader layout,boolean isSideward,
                        float aspectRatio,
                        int width, int height, int rotation);

    void onPlayState(RefreshFooter layout, boolean isPlaying);

    void onBufferChanged(RefreshHeader layout,int bufferedPosition, int buffer);
}
