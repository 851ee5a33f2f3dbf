/*
 * Creates the TextureView-based RenderView used for video output.
 */
package render;

import android.content.Context;

import videoview.RenderView;

public class RenderFactory {

    public static RenderView create(Context context) {
        return new TextureRender(context);
    }

}
