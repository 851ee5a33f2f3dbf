package com.bytedance.sdk.dp.dpsdk_lite;

/**
 * Hand-kept ids of the module's dimensions, kept beside R$string the same way. Each value is
 * pinned in res/values/content_public.xml, so the resource table that aapt builds agrees.
 */
public final class R$dimen {
    public static final int ttdp_author2_cover_height = 2131100160;
    public static final int ttdp_news_big_image_height = 2131100161;
    public static final int ttdp_news_channel_text_size = 2131100162;
    public static final int ttdp_news_error_toast_width = 2131100163;
    public static final int ttdp_news_no_update_toast_width = 2131100164;
    public static final int ttdp_news_small_image_width = 2131100165;
    public static final int ttdp_news_small_image_width_xl = 2131100166;
    public static final int ttdp_news_three_image_height = 2131100167;
    public static final int ttdp_news_three_image_height_xl = 2131100168;
    public static final int ttdp_news_toast_height = 2131100169;
    public static final int ttdp_news_toast_text_size = 2131100170;
    public static final int ttdp_news_toast_text_size_xl = 2131100171;
    public static final int ttdp_news_update_toast_width = 2131100172;
    public static final int ttdp_refresh_load_more_text_size_xl = 2131100173;
    public static final int ttdp_video_card_item_divider_width = 2131100174;
    public static final int ttdp_video_card_item_offset = 2131100175;
    public static final int ttdp_video_card_load_text_size = 2131100176;
    public static final int ttdp_video_card_text_size_xl = 2131100177;
}
