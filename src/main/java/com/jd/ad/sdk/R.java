package com.jd.ad.sdk;

/**
 * 定义本地资源R的class
 */
public final class R {

    private R() {
    }

    public static final class color {
        private color() {}
        public static final int jad_color_accent = 0x7f0500b8;
        public static final int jad_color_primary = 0x7f0500b9;
        public static final int jad_color_primary_dark = 0x7f0500ba;
        public static final int jad_common_half_alpha = 0x7f0500bb;
        public static final int jad_common_white = 0x7f0500bc;
        public static final int jad_default_window_bg = 0x7f0500bd;
        public static final int jad_white = 0x7f0500be;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int jad_back_close = 0x7f07022a;
        public static final int jad_border_download_btn = 0x7f07022b;
        public static final int jad_border_view = 0x7f07022c;
        public static final int jad_btn1 = 0x7f07022d;
        public static final int jad_btn_skip_background = 0x7f07022e;
        public static final int jad_ic_ad = 0x7f07022f;
        public static final int jad_ic_ad_text = 0x7f070230;
        public static final int jad_ic_close = 0x7f070231;
        public static final int jad_ic_download_blue = 0x7f070232;
        public static final int jad_ic_download_font_blue = 0x7f070233;
        public static final int jad_ic_express_close = 0x7f070234;
        public static final int jad_jzt_ic = 0x7f070235;
        public static final int jad_logo_default = 0x7f070236;
        public static final int jad_logo_no_ic = 0x7f070237;
        public static final int jad_logo_normal = 0x7f070238;
        public static final int jad_shape_point_normal = 0x7f070239;
        public static final int jad_shape_point_select = 0x7f07023a;
        public static final int jad_splash_click_area_arrow = 0x7f07023b;
        public static final int jad_white_close = 0x7f07023c;
    }

    public static final class id {
        private id() {}
        public static final int jad_ad = 0x7f08027b;
        public static final int jad_banner_pointId = 0x7f08027c;
        public static final int jad_close = 0x7f08027d;
        public static final int jad_download = 0x7f08027e;
        public static final int jad_glide_custom_view_target_tag = 0x7f08027f;
        public static final int jad_image = 0x7f080280;
        public static final int jad_logo = 0x7f080281;
        public static final int jad_native_insert_ad_img = 0x7f080282;
        public static final int jad_native_insert_ad_root = 0x7f080283;
        public static final int jad_source = 0x7f080284;
        public static final int jad_splash_click_area_container = 0x7f080285;
        public static final int jad_splash_image = 0x7f080286;
        public static final int jad_splash_skip_btn = 0x7f080287;
        public static final int jad_src = 0x7f080288;
        public static final int jad_title = 0x7f080289;
        public static final int jad_toolbar_back = 0x7f08028a;
        public static final int jad_toolbar_title = 0x7f08028b;
        public static final int jad_webView = 0x7f08028c;

        public static final int tt_insert_ad_text = 0x7f0806e6;
    }


    public static final class layout {
        private layout() {}
        public static final int jad_activity_webview = 0x7f0b0111;
        public static final int jad_ad1 = 0x7f0b0112;
        public static final int jad_banner_layout2 = 0x7f0b0113;
        public static final int jad_feed_layout_tmp0 = 0x7f0b0114;
        public static final int jad_feed_layout_tmp1 = 0x7f0b0115;
        public static final int jad_feed_layout_tmp2 = 0x7f0b0116;
        public static final int jad_feed_layout_tmp3 = 0x7f0b0117;
        public static final int jad_feed_layout_tmp4 = 0x7f0b0118;
        public static final int jad_feed_layout_tmp5 = 0x7f0b0119;
        public static final int jad_interstitial_layout = 0x7f0b011a;
        public static final int jad_splash_click_area_type1 = 0x7f0b011b;
        public static final int jad_splash_click_area_type2 = 0x7f0b011c;
        public static final int jad_splash_layout = 0x7f0b011d;
    }

    public static final class string {
        private string() {}
        public static final int jad_ad_txt = 0x7f0e009d;
        public static final int jad_download_now = 0x7f0e009e;
        public static final int jad_logo_txt = 0x7f0e009f;
        public static final int jad_sdk_name = 0x7f0e00a0;
    }

    public static final class style {
        private style() {}
        public static final int JadWebTheme = 0x7f0f00db;
        public static final int jad_native_insert_dialog = 0x7f0f023e;
    }
}
