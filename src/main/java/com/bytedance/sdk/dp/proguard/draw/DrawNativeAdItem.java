package com.bytedance.sdk.dp.proguard.draw;

import app.live.model.DrawItem;

/** A place in the draw list for a native ad, filled when its page binds. */
public class DrawNativeAdItem extends DrawItem {

    @Override
    public boolean isAd() {
        return true;
    }
}
