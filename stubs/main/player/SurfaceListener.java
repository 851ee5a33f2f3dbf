/*
 * Stand-in for the video player plug-in's surface callback (not served by any registry): a render
 * view hands the player its surface once it exists.
 */
package player;

import android.view.Surface;

public interface SurfaceListener {
    void onSurfaceAvailable(Surface surface);
}
