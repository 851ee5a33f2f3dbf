package com.bytedance.sdk.dp;

import java.util.Map;

/** Host callbacks of the grid widget; all optional. */
public abstract class IDPGridListener extends IDPBaseListener {

    public void onDPClientShow(Map<String, Object> map) {
    }

    public void onDPGridItemClick(Map<String, Object> map) {
    }
}
