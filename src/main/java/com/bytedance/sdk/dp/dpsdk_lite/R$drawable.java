package com.bytedance.sdk.dp.dpsdk_lite;

/**
 * Hand-kept ids of the module's drawables, kept beside R$string the same way. Each value is
 * pinned in res/values/content_public.xml, so the resource table that aapt builds agrees.
 */
public final class R$drawable {
    public static final int ttdp_author_header_bg = 2131166440;
    public static final int ttdp_draw_item_video_ad_btn_bg = 2131166489;
    public static final int ttdp_draw_item_video_ad_btn_bg_blue = 2131166490;
    public static final int ttdp_head = 2131166526;
    public static final int ttdp_more_left = 2131166547;
    public static final int ttdp_music_avatar_default = 2131166548;
    public static final int ttdp_shape_author2_follow = 2131166584;
    public static final int ttdp_shape_author2_follow_yes = 2131166585;
    public static final int ttdp_shape_meiyou_bg = 2131166601;
}
