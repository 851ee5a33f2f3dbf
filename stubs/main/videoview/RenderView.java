/*
 * Stand-in for the video player plug-in's render view contract (not served by any registry): the
 * surface a player draws into, as render.TextureRender implements it.
 */
package videoview;

import android.view.View;

import player.SurfaceListener;

public interface RenderView {
    void setSurfaceListener(SurfaceListener listener);

    void setVideoSize(int videoWidth, int videoHeight);

    View getView();
}
