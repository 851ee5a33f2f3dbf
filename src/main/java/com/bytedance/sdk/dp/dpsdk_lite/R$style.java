package com.bytedance.sdk.dp.dpsdk_lite;

/**
 * Hand-kept ids of the module's styles, kept beside R$string the same way. Each value is
 * pinned in res/values/content_public.xml, so the resource table that aapt builds agrees.
 */
public final class R$style {
    public static final int ttdp_animation_share_style = 2131690240;
    public static final int ttdp_draw_share_dialog_style = 2131690241;
    public static final int ttdp_news_dislike_dialog = 2131690242;
}
