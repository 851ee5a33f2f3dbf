/* Stand-in for the JD ad SDK's loader.AdSize (the ad size a slot asks for; a size must be positive) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.loader;

public class AdSize {
    public static final AdSize ILLEGAL_SIZE = new AdSize(0, 0);

    private final float width;
    private final float height;

    private AdSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    private static AdSize of(float width, float height) {
        return width > 0 && height > 0 ? new AdSize(width, height) : ILLEGAL_SIZE;
    }

    public static AdSize ofBanner(float width, float height) {
        return of(width, height);
    }

    public static AdSize ofFeed(float width, float height) {
        return of(width, height);
    }

    public static AdSize ofInterstitial(float width, float height) {
        return of(width, height);
    }

    public static AdSize ofSplash(float width, float height) {
        return of(width, height);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
