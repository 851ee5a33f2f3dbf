package com.bytedance.sdk.dp.proguard.draw;

import settings.AppSettings;

/** Draw and video card ad settings. */
public final class DrawAdSettings {

    private DrawAdSettings() {
    }

    /** How many ads the inner (player) slot of a video card asks for; the given default without a setting. */
    public static int getVideoCardInnerAdCount(int def) {
        return AppSettings.getInstance().getInt("video_card_inner_ad_count", def);
    }
}
