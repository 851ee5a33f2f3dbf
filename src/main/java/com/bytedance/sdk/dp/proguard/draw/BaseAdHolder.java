package com.bytedance.sdk.dp.proguard.draw;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import ad.DrawItemHost;

/**
 * The overlay a native draw ad shows over its video (its card, its buttons): bound to the ad's
 * texts, told the play progress, and asked which of its views take the ad's clicks.
 */
abstract class BaseAdHolder {

    protected final View rootView;
    protected final DrawItemHost host;
    protected int coverCount;
    protected boolean liveMode;

    BaseAdHolder(View rootView, DrawItemHost host) {
        this.rootView = rootView;
        this.host = host;
    }

    public abstract void onProgress(long currentPosition, long duration);

    public abstract void bindAdContent();

    public abstract void hideAd();

    /** The views that show the ad's creative (they animate in). */
    public abstract List<View> getAnimatedViews();

    public abstract List<View> getClickableViews();

    public void setCoverCount(int coverCount) {
        this.coverCount = coverCount;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public void bind() {
        bindAdContent();
    }

    public void updateProgress(long position, long duration) {
        onProgress(position, duration);
    }

    public List<View> getCreativeViews() {
        return getAnimatedViews();
    }

    public void release() {
        hideAd();
    }

    /** The ad's title and description as one line of text. */
    protected CharSequence formatDescription(Context context, String title, String description) {
        if (TextUtils.isEmpty(title)) {
            return description;
        }
        return TextUtils.isEmpty(description) ? title : title + " " + description;
    }
}
