package com.bytedance.sdk.dp.dpsdk_lite;

/**
 * Hand-kept ids of the module's colours, kept beside R$string the same way. Each value is
 * pinned in res/values/content_public.xml, so the resource table that aapt builds agrees.
 */
public final class R$color {
    public static final int ttdp_favorite_invalid_clear = 2131034624;
    public static final int ttdp_meiyou_bg_color = 2131034625;
    public static final int ttdp_news_item_divider_color = 2131034626;
    public static final int ttdp_news_source_text_color = 2131034627;
    public static final int ttdp_news_tab_text_color = 2131034628;
    public static final int ttdp_transparent_color = 2131034629;
    public static final int ttdp_white_color = 2131034630;
    public static final int ttdp_white_e6 = 2131034631;
}
