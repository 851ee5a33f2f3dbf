package com.bytedance.sdk.dp;

import android.view.View;

/** A dislike control the host supplies for video card rows. */
public abstract class DPVideoCardDislikeView {

    public abstract View getDislikeView();

    /** Returns true when the host handled the click itself (and calls back on dislike). */
    public boolean showDislikeWindow(View anchor, DislikeCallback callback) {
        return false;
    }

    public interface DislikeCallback {
        void onDislike();
    }
}
