package com.bytedance.sdk.dp;

import java.util.Map;

/** Host callbacks of the video card; all optional. */
public abstract class IDPVideoCardListener extends IDPBaseListener {

    public void onDPClientShow(Map<String, Object> map) {
    }

    public void onDPItemClick(Map<String, Object> map) {
    }

    public void onDPLSwipeEnter() {
    }

    /** A host-made dislike view for the card's rows, or null for the default icon. */
    public DPVideoCardDislikeView getVideoCardDislikeView() {
        return null;
    }
}
