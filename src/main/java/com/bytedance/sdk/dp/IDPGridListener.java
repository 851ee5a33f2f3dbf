package com.bytedance.sdk.dp;

import java.util.Map;

/** Host callbacks of the grid widget (which opens the draw player with them); all optional. */
public abstract class IDPGridListener extends IDPDrawListener {

    public void onDPClientShow(Map<String, Object> map) {
    }

    public void onDPGridItemClick(Map<String, Object> map) {
    }
}
