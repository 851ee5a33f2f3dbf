/*
 * Displays video on a TextureView and supplies the player with a Surface, while MeasureHelper
 * sizes and positions the view. The first available SurfaceTexture is kept and wrapped in one
 * Surface. Because onSurfaceTextureDestroyed returns false the view does not release that texture,
 * and when a new one becomes available the kept texture is reattached instead. A SurfaceListener
 * set before or after the surface exists receives it once both are present.
 */
package render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.bytedance.sdk.dp.utils.LG;

import player.SurfaceListener;
import videoview.RenderView;

class TextureRender extends TextureView implements
        TextureView.SurfaceTextureListener,
        RenderView {

    private MeasureHelper measureHelper;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private SurfaceListener surfaceCallback;

    public TextureRender(Context context) {
        super(context);
        init();
    }

    private void init() {
        measureHelper = new MeasureHelper();
        setSurfaceTextureListener(this);
    }

    @Override
    public void setSurfaceListener(SurfaceListener callback) {
        this.surfaceCallback = callback;
        // A listener set after the surface was created is notified at once, so late registration
        // still receives the surface.
        if (surface != null && surfaceCallback != null) {
            surfaceCallback.onSurfaceAvailable(surface);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] measure = measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measure[0], measure[1]);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        LG.d("DPTextureRender", "onSurfaceTextureAvailable: " + width + ", " + height);
        // Reattaching the kept texture keeps the Surface already handed to the listener usable, so
        // the listener is not notified again.
        if (this.surfaceTexture != null) {
            setSurfaceTexture(this.surfaceTexture);
        } else {
            this.surfaceTexture = surfaceTexture;
            this.surface = new Surface(this.surfaceTexture);
            if (surfaceCallback != null) {
                surfaceCallback.onSurfaceAvailable(surface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LG.d("DPTextureRender", "onSurfaceTextureSizeChanged: " + width + ", " + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LG.d("DPTextureRender", "onSurfaceTextureDestroyed");
        // Returning false tells TextureView not to release the SurfaceTexture itself, which is
        // what allows it to be reattached later.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, so measuring keeps the last valid video size.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            setLayoutParams(measureHelper.adjustGravity(getLayoutParams()));
            requestLayout();
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
