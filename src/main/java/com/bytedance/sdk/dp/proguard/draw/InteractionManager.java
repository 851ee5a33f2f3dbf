package com.bytedance.sdk.dp.proguard.draw;

import android.os.Handler;
import android.os.Looper;

/**
 * The end card's countdown on the mix ad page: after the set seconds, mode 1 replays through the
 * card and mode 2 closes it and moves on. Pause/stop hold the countdown, resume goes on with it.
 */
class InteractionManager {

    interface Listener {
        void onOverlayClick();

        void onOverlayClose();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private Listener listener;
    private int mode;
    private int left;
    private boolean started;

    void setup(Listener listener, int mode, int seconds) {
        release();
        this.listener = listener;
        this.mode = mode;
        this.left = seconds;
        started = true;
        handler.postDelayed(tick, 1000);
    }

    boolean isStarted() {
        return started;
    }

    void pause() {
        handler.removeCallbacks(tick);
    }

    void stop() {
        pause();
    }

    void resume() {
        if (started) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    void release() {
        handler.removeCallbacks(tick);
        started = false;
        listener = null;
    }

    private void tick() {
        if (--left > 0) {
            handler.postDelayed(tick, 1000);
            return;
        }
        Listener l = listener;
        release();
        if (l == null) {
            return;
        }
        if (mode == 1) {
            l.onOverlayClick();
        } else {
            l.onOverlayClose();
        }
    }
}
