package com.bytedance.sdk.dp.proguard.draw;

/** The widget's ad offset (videos before the first ad) as the ad layer counts it: at least 1. */
final class AdOffsetUtils {

    private AdOffsetUtils() {
    }

    static int convert(int offset) {
        return Math.max(offset, 1);
    }
}
