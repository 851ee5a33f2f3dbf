/*
 * A Glide transformation that center-crops the image, shrinks it to 15% of the requested size and
 * blurs it with the RenderScript blur intrinsic. The returned bitmap keeps the shrunken size.
 * Equality, hash code and the disk cache key all depend only on the class name and the blur
 * radius. So two instances with the same radius share cached results, and a different radius gets
 * separate entries.
 */
package app.speech.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class BlurTransformation extends CenterCrop {

    /**
     * Passed to the blur intrinsic, which accepts radii in (0, 25].
     */
    public final float blurRadius;
    public Context appContext;

    public BlurTransformation(Context context, float blurRadius) {
        // Keeps the application context rather than the passed one, so the transformation never
        // holds an activity.
        appContext = context.getApplicationContext();
        this.blurRadius = blurRadius;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = super.transform(pool, toTransform, outWidth, outHeight);

        // Downscaling before blurring shrinks the work and strengthens the blur; for example, an
        // output of 400x300 becomes 60x45.
        int scaledWidth = (int) (outWidth * 0.15);
        int scaledHeight = (int) (outHeight * 0.15);

        Bitmap output = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
        Bitmap blur = Bitmap.createBitmap(output);

        final RenderScript renderScript = RenderScript.create(appContext);
        // U8_4 matches the four 8-bit channels of an ARGB_8888 bitmap.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation allocIn = Allocation.createFromBitmap(renderScript, output);
        Allocation allocOut = Allocation.createFromBitmap(renderScript, blur);

        // On older devices the intrinsic keeps its default radius, so blurRadius has no effect
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //Only available on API 17 +
            blurScript.setRadius(blurRadius);
        }

        blurScript.setInput(allocIn);
        blurScript.forEach(allocOut);

        // The blurred pixels exist only in the output allocation until they are copied back into
        // the bitmap.
        allocOut.copyTo(blur);

        // Each allocation, the script and the RenderScript context are released for every call,
        // because each call creates its own.
        allocIn.destroy();
        allocOut.destroy();
        blurScript.destroy();
        renderScript.destroy();

        return blur;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever equals would, otherwise bitmaps blurred with different
        // radii would collide in the disk cache.
        messageDigest.update((getClass().getName() + blurRadius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && Float.compare(((BlurTransformation) o).blurRadius, blurRadius) == 0;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + Float.floatToIntBits(blurRadius);
    }
}
