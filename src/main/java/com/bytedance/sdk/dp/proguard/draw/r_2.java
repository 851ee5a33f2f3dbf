package com.bytedance.sdk.dp.proguard.draw;

import settings.AppSettings;

/** Draw and video card ad settings. */
public final class r_2 {

    private r_2() {
    }

    /** How many ads the inner (player) slot of a video card asks for; the given default without a setting. */
    public static int r(int def) {
        return AppSettings.getInstance().getInt("video_card_inner_ad_count", def);
    }
}
