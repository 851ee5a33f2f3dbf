package com.bytedance.sdk.dp.dpsdk_lite;

/**
 * Hand-kept ids of the module's layouts, kept beside R$string the same way. Each value is
 * pinned in res/values/content_public.xml, so the resource table that aapt builds agrees.
 */
public final class R$layout {
    public static final int ttdp_author_block_dialog_layout = 2131427840;
    public static final int ttdp_author_mix_item_view = 2131427841;
    public static final int ttdp_dislike_label = 2131427842;
    public static final int ttdp_frag_author2 = 2131427843;
    public static final int ttdp_frag_draw = 2131427844;
    public static final int ttdp_frag_grid = 2131427845;
    public static final int ttdp_item_grid = 0x7f0b0241;
    public static final int ttdp_frag_live_card = 2131427846;
    public static final int ttdp_item_author_block_view = 2131427847;
    public static final int ttdp_item_draw_video_ad = 2131427848;
    public static final int ttdp_item_draw_video_ad_native = 2131427849;
    public static final int ttdp_item_draw_video_live = 2131427850;
    public static final int ttdp_item_focus = 2131427851;
    public static final int ttdp_item_grid_ad_card = 2131427852;
    public static final int ttdp_item_live_card = 2131427853;
    public static final int ttdp_item_live_card_ad = 2131427854;
    public static final int ttdp_item_live_follow_list = 2131427855;
    public static final int ttdp_item_news_ad = 2131427856;
    public static final int ttdp_item_news_ad_mix = 2131427857;
    public static final int ttdp_item_news_big_image = 2131427858;
    public static final int ttdp_item_news_big_image_xl_font = 2131427859;
    public static final int ttdp_item_news_no_image = 2131427860;
    public static final int ttdp_item_news_no_image_xl_font = 2131427861;
    public static final int ttdp_item_news_small_image = 2131427862;
    public static final int ttdp_item_news_small_image_xl_font = 2131427863;
    public static final int ttdp_item_news_small_video = 2131427864;
    public static final int ttdp_item_news_small_video_xl_font = 2131427865;
    public static final int ttdp_item_news_three_image = 2131427866;
    public static final int ttdp_item_news_three_image_xl_font = 2131427867;
    public static final int ttdp_item_news_video = 2131427868;
    public static final int ttdp_item_news_video_xl_font = 2131427869;
    public static final int ttdp_item_video_card_ad = 2131427870;
    public static final int ttdp_layout_dislike_label_dialog = 2131427871;
    public static final int ttdp_news_banner_item = 2131427872;
    public static final int ttdp_news_frag_one_tab = 2131427873;
    public static final int ttdp_news_frag_tabs = 2131427874;
    public static final int ttdp_news_item_banner = 2131427875;
    public static final int ttdp_news_item_stick_view = 2131427876;
    public static final int ttdp_news_item_video_card = 2131427877;
    public static final int ttdp_news_loadmore_view = 2131427878;
    public static final int ttdp_push_view = 2131427879;
    public static final int ttdp_video_card_empty_item = 2131427880;
    public static final int ttdp_video_card_item = 2131427881;
    public static final int ttdp_video_card_item_footer = 2131427882;
    public static final int ttdp_video_card_item_header = 2131427883;
    public static final int ttdp_video_card_view = 2131427884;
    public static final int ttdp_video_card_view_xl_font = 2131427885;
    public static final int ttdp_view_toast_draw = 2131427886;
}
