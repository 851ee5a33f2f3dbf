package perf;

import android.content.Context;
import android.view.Choreographer;

/** Counts the frames drawn while a list scrolls, for the scroll's frame rate. */
public final class FpsMonitor {

    private static long startTime;
    private static int frames;
    private static float lastFps;
    private static final Choreographer.FrameCallback CALLBACK = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (startTime > 0) {
                frames++;
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    private FpsMonitor() {
    }

    public static void onScrollStart(Context context) {
        if (startTime > 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        frames = 0;
        Choreographer.getInstance().postFrameCallback(CALLBACK);
    }

    public static void onScrollStop(Context context) {
        if (startTime <= 0) {
            return;
        }
        long time = System.currentTimeMillis() - startTime;
        lastFps = time > 0 ? frames * 1000f / time : 0;
        startTime = 0;
        Choreographer.getInstance().removeFrameCallback(CALLBACK);
    }
}
