/*
 * Maps string resource names to fixed integer IDs, so Android code can pass a symbolic name such
 * as ttdp_str_retry wherever a string resource ID is expected, for instance to
 * Context.getString(int) or Resources.getString(int). There is no logic and no mutable state:
 * every member is a static final int with a literal value, and the private constructor leaves the
 * fields as the only way to use the class. A caller reads a field, hands the number to the
 * resource system, and gets back the text stored under that ID in the packaged resources.
 */
package com.bytedance.sdk.dp.dpsdk_lite;

/**
 * All access is static, as in R$string.ttdp_str_cancel, and the class is final, so no subclass can
 * add entries or hide these fields behind its own.
 */
public final class R$string {
    /**
     * Each field is a compile-time constant, so javac copies its literal value into every class
     * that reads it. Editing a number here does not reach callers compiled earlier until they are
     * rebuilt, and a mismatch with the packaged resources then shows up only at run time.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    /**
     * Fields are sorted by name, and each value is larger than the one before it throughout the
     * table, so no two fields share an ID.
     */
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_menu_alt_shortcut_label = 2131623956;
    public static final int abc_menu_ctrl_shortcut_label = 2131623957;
    public static final int abc_menu_delete_shortcut_label = 2131623958;
    public static final int abc_menu_enter_shortcut_label = 2131623959;
    public static final int abc_menu_function_shortcut_label = 2131623960;
    public static final int abc_menu_meta_shortcut_label = 2131623961;
    public static final int abc_menu_shift_shortcut_label = 2131623962;
    public static final int abc_menu_space_shortcut_label = 2131623963;
    public static final int abc_menu_sym_shortcut_label = 2131623964;
    public static final int abc_prepend_shortcut_label = 2131623965;
    /**
     * Because these fields are constant expressions, they can be used as switch case labels, as in
     * case R$string.abc_search_hint:, which a field without a literal initializer could not be.
     */
    public static final int abc_search_hint = 2131623966;
    public static final int abc_searchview_description_clear = 2131623967;
    public static final int abc_searchview_description_query = 2131623968;
    public static final int abc_searchview_description_search = 2131623969;
    public static final int abc_searchview_description_submit = 2131623970;
    public static final int abc_searchview_description_voice = 2131623971;
    public static final int abc_shareactionprovider_share_with = 2131623972;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description = 2131623974;
    /**
     * The value jumps from 2131623974 on the line above to 2131624058 here. IDs in this table are
     * not contiguous, so one ID cannot be found by adding an offset to another; each must be read
     * from its own field.
     */
    public static final int app_name = 2131624058;
    /**
     * The table holds only the ID, not the text. Whether a string such as hours_ago takes format
     * arguments through getString(int, Object...) depends on the packaged resource, and a caller
     * must match it.
     */
    public static final int hours_ago = 2131624092;
    public static final int just_now = 2131624098;
    public static final int minutes_ago = 2131624141;
    public static final int search_menu_title = 2131624223;
    public static final int status_bar_notification_info_overflow = 2131624253;
    /**
     * From ttdp_author_desc_more at 2131624306 to ttdp_video_card_text at 2131624459 the values
     * run one apart, 154 fields over a span of 153. That run holds only inside this block and says
     * nothing about the entries before it or after it.
     */
    public static final int ttdp_author_desc_more = 2131624306;
    public static final int ttdp_author_loadmore_no = 2131624307;
    public static final int ttdp_author_loadmore_yes = 2131624308;
    public static final int ttdp_author_works_count = 2131624309;
    public static final int ttdp_back_tip = 2131624310;
    public static final int ttdp_block_author = 2131624311;
    public static final int ttdp_block_author_dialog_hint = 2131624312;
    /**
     * The three numbered dialog hints have consecutive IDs, 2131624313 through 2131624315, but
     * each is its own resource. Nothing in this table groups them or fixes an order in which they
     * must be shown.
     */
    public static final int ttdp_block_author_dialog_hint1 = 2131624313;
    public static final int ttdp_block_author_dialog_hint2 = 2131624314;
    public static final int ttdp_block_author_dialog_hint3 = 2131624315;
    public static final int ttdp_block_author_failed = 2131624316;
    public static final int ttdp_block_author_hint1 = 2131624317;
    public static final int ttdp_block_author_hint2 = 2131624318;
    public static final int ttdp_block_author_success = 2131624319;
    /**
     * Passing an ID that the running app's resources do not contain makes Resources.getString
     * throw Resources.NotFoundException. So every value here must agree with the resource table
     * packaged alongside this class.
     */
    public static final int ttdp_comment_add_fail = 2131624320;
    public static final int ttdp_comment_base_msg = 2131624321;
    public static final int ttdp_comment_base_msg2 = 2131624322;
    public static final int ttdp_comment_cancel = 2131624323;
    public static final int ttdp_comment_delete = 2131624324;
    public static final int ttdp_comment_delete_fail = 2131624325;
    public static final int ttdp_comment_delete_success = 2131624326;
    /**
     * ttdp_comment_delete and ttdp_comment_delete_v2 are separate entries with separate IDs.
     * Switching calling code from one to the other selects a different resource; one is not an
     * alias of the other.
     */
    public static final int ttdp_comment_delete_v2 = 2131624327;
    public static final int ttdp_complete = 2131624328;
    public static final int ttdp_contract_text = 2131624329;
    public static final int ttdp_dislike_index_dislike_hint = 2131624330;
    public static final int ttdp_dislike_index_dislike_text = 2131624331;
    public static final int ttdp_dislike_toast = 2131624332;
    public static final int ttdp_dislike_video = 2131624333;
    public static final int ttdp_double_lick_to_like = 2131624334;
    public static final int ttdp_draw_ad_coupon_click_txt = 2131624335;
    public static final int ttdp_draw_ad_coupon_tips = 2131624336;
    public static final int ttdp_draw_ad_coupon_title = 2131624337;
    public static final int ttdp_draw_follow_no_body = 2131624338;
    public static final int ttdp_draw_follow_no_body_btn = 2131624339;
    public static final int ttdp_draw_follow_succ = 2131624340;
    public static final int ttdp_draw_item_native_ad_avatar_pendent = 2131624341;
    public static final int ttdp_draw_item_native_ad_click_retry_text = 2131624342;
    public static final int ttdp_draw_item_native_ad_enter_live_room = 2131624343;
    public static final int ttdp_draw_item_native_ad_enter_live_tv = 2131624344;
    public static final int ttdp_dynamic_skip = 2131624345;
    public static final int ttdp_empty_favorite_video_hint1 = 2131624346;
    public static final int ttdp_empty_favorite_video_hint2 = 2131624347;
    public static final int ttdp_empty_focus_hint1 = 2131624348;
    public static final int ttdp_empty_focus_hint2 = 2131624349;
    public static final int ttdp_expand_text = 2131624350;
    public static final int ttdp_follow_blocked_author_hint = 2131624351;
    public static final int ttdp_follow_failed_tips = 2131624352;
    public static final int ttdp_follow_hint = 2131624353;
    public static final int ttdp_follow_hint_title = 2131624354;
    public static final int ttdp_follow_part = 2131624355;
    public static final int ttdp_follow_part_hint = 2131624356;
    public static final int ttdp_follow_when_author_blocked = 2131624357;
    public static final int ttdp_go_to_watch_video = 2131624358;
    public static final int ttdp_got_it = 2131624359;
    public static final int ttdp_guest = 2131624360;
    public static final int ttdp_guide_for_follow_step1_content_1 = 2131624361;
    public static final int ttdp_guide_for_follow_step1_content_2 = 2131624362;
    public static final int ttdp_guide_for_follow_step1_title = 2131624363;
    public static final int ttdp_home_page_focus_text = 2131624364;
    public static final int ttdp_home_page_focused_text = 2131624365;
    public static final int ttdp_home_page_my_favorite_video_count = 2131624366;
    public static final int ttdp_home_page_my_focus_count = 2131624367;
    public static final int ttdp_invalid_video_hint = 2131624368;
    public static final int ttdp_network_error_hint = 2131624369;
    public static final int ttdp_news_draw_video_text = 2131624370;
    public static final int ttdp_news_error_toast_text = 2131624371;
    public static final int ttdp_news_favor_cancel_text = 2131624372;
    public static final int ttdp_news_favor_success_text = 2131624373;
    public static final int ttdp_news_favor_text = 2131624374;
    public static final int ttdp_news_has_favor_text = 2131624375;
    public static final int ttdp_news_has_like_text = 2131624376;
    public static final int ttdp_news_like_text = 2131624377;
    public static final int ttdp_news_loading_text = 2131624378;
    public static final int ttdp_news_no_data = 2131624379;
    public static final int ttdp_news_no_network_tip = 2131624380;
    public static final int ttdp_news_no_update_toast_text = 2131624381;
    public static final int ttdp_news_share_text = 2131624382;
    public static final int ttdp_news_stick_text = 2131624383;
    public static final int ttdp_news_update_toast_text = 2131624384;
    public static final int ttdp_news_update_toast_text_for_recommendation = 2131624385;
    public static final int ttdp_next_step = 2131624386;
    public static final int ttdp_no_more_data_tip = 2131624387;
    public static final int ttdp_no_more_follow_hint1 = 2131624388;
    public static final int ttdp_no_more_follow_hint2 = 2131624389;
    public static final int ttdp_no_more_mix_data_tip = 2131624390;
    public static final int ttdp_no_more_video_hint1 = 2131624391;
    public static final int ttdp_no_more_video_hint2 = 2131624392;
    public static final int ttdp_open_live_from_micro_video_failed_hint = 2131624393;
    public static final int ttdp_privacy_desc = 2131624394;
    public static final int ttdp_red_first_tip = 2131624395;
    public static final int ttdp_report_commit = 2131624396;
    public static final int ttdp_report_fail_tip = 2131624397;
    public static final int ttdp_report_item_select_tip = 2131624398;
    public static final int ttdp_report_link_guide_known = 2131624399;
    public static final int ttdp_report_link_guide_tip = 2131624400;
    public static final int ttdp_report_link_guide_title = 2131624401;
    public static final int ttdp_report_mail = 2131624402;
    public static final int ttdp_report_no_network_tip = 2131624403;
    public static final int ttdp_report_original_correct_link_tip = 2131624404;
    public static final int ttdp_report_original_link_tip = 2131624405;
    public static final int ttdp_report_phone = 2131624406;
    public static final int ttdp_report_please_input = 2131624407;
    public static final int ttdp_report_real_name = 2131624408;
    public static final int ttdp_report_reporter_profile = 2131624409;
    public static final int ttdp_report_success_tip = 2131624410;
    public static final int ttdp_request_fail_tip = 2131624411;
    public static final int ttdp_search_related = 2131624412;
    public static final int ttdp_skip = 2131624413;
    public static final int ttdp_small_video = 2131624414;
    public static final int ttdp_str_author_page_error = 2131624415;
    public static final int ttdp_str_back = 2131624416;
    public static final int ttdp_str_cancel = 2131624417;
    public static final int ttdp_str_choose = 2131624418;
    public static final int ttdp_str_clear = 2131624419;
    public static final int ttdp_str_comment_count = 2131624420;
    public static final int ttdp_str_comment_count2 = 2131624421;
    public static final int ttdp_str_comment_tag1 = 2131624422;
    public static final int ttdp_str_comment_tag2 = 2131624423;
    public static final int ttdp_str_copy_success = 2131624424;
    public static final int ttdp_str_copylink = 2131624425;
    public static final int ttdp_str_draw_comment_error = 2131624426;
    public static final int ttdp_str_draw_guide = 2131624427;
    public static final int ttdp_str_draw_more = 2131624428;
    public static final int ttdp_str_draw_ringtone = 2131624429;
    public static final int ttdp_str_error_tip1 = 2131624430;
    public static final int ttdp_str_fav_invalid_clear_msg = 2131624431;
    public static final int ttdp_str_fav_invalid_clear_title = 2131624432;
    public static final int ttdp_str_follow = 2131624433;
    public static final int ttdp_str_follow_no = 2131624434;
    public static final int ttdp_str_live_error = 2131624435;
    public static final int ttdp_str_look_more = 2131624436;
    public static final int ttdp_str_mine = 2131624437;
    /**
     * ttdp_str_network_error, ttdp_network_error_hint and ttdp_str_network_error_retry are three
     * distinct IDs. A caller that changes which one it reads changes the resource it gets.
     */
    public static final int ttdp_str_network_error = 2131624438;
    public static final int ttdp_str_network_error_retry = 2131624439;
    public static final int ttdp_str_no_comment_tip = 2131624440;
    public static final int ttdp_str_no_network_tip = 2131624441;
    public static final int ttdp_str_no_wifi_tip = 2131624442;
    public static final int ttdp_str_privacy_setting = 2131624443;
    public static final int ttdp_str_refresh_error_retry = 2131624444;
    public static final int ttdp_str_report = 2131624445;
    public static final int ttdp_str_retry = 2131624446;
    public static final int ttdp_str_seek_net_tip = 2131624447;
    public static final int ttdp_str_settle = 2131624448;
    public static final int ttdp_str_share_tag1 = 2131624449;
    public static final int ttdp_str_video_error = 2131624450;
    public static final int ttdp_str_video_replay = 2131624451;
    public static final int ttdp_title_personalized_recommendation = 2131624452;
    public static final int ttdp_today_hot = 2131624453;
    public static final int ttdp_unblock_author = 2131624454;
    public static final int ttdp_unblock_author_failed = 2131624455;
    public static final int ttdp_unblock_author_success = 2131624456;
    public static final int ttdp_video_card_load_text = 2131624457;
    public static final int ttdp_video_card_refresh_text = 2131624458;
    public static final int ttdp_video_card_text = 2131624459;
    /**
     * This entry follows ttdp_video_card_text after a step of two instead of one. As a result, the
     * last value is not the first value plus the field count minus one, even though most
     * neighbours are one apart.
     */
    public static final int zeus_plugin_test_report = 2131624461;

    /**
     * The private constructor stops code outside the class from writing new R$string(). The class
     * declares no other constructor, so every use goes through the static fields.
     */
    private R$string() {
    }
}
