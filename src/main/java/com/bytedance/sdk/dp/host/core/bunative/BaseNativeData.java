package com.bytedance.sdk.dp.host.core.bunative;

import com.bytedance.sdk.dp.IDPNativeData;

import app.live.model.DrawItem;

/**
 * A feed item handed to the host as native data: the item and its channel; the widget that made
 * it says what opening it does.
 */
public abstract class BaseNativeData implements IDPNativeData {
    protected DrawItem mFeed;
    protected String mCategory;

    public BaseNativeData(DrawItem feed, String category) {
        mFeed = feed;
        mCategory = category;
    }
}
