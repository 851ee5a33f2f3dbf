package com.bytedance.sdk.dp.proguard.draw;

import app.live.model.DrawItem;

/** A place in the draw list for a draw (express) ad, filled when its page binds. */
public class DrawAdItem extends DrawItem {

    @Override
    public boolean isAd() {
        return true;
    }
}
