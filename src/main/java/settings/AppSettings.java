package settings;

import org.json.JSONObject;

/**
 * The content server's settings for the widgets (ad spacing, colours, sizes, modes), with the
 * defaults used until {@link #update} applies the server's values.
 */
public final class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();
    private volatile JSONObject values = new JSONObject();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void update(JSONObject settings) {
        if (settings != null) {
            values = settings;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        return b(key, def);
    }

    /** The source mapped to a scene under "scene_sources", or "". */
    public String getSceneSource(String scene) {
        JSONObject map = values.optJSONObject("scene_sources");
        return map == null || scene == null ? "" : map.optString(scene, "");
    }

    /** The ad code id configured under "ad_code_ids" for a named slot, or "". */
    public String getAdCodeId(String name) {
        JSONObject map = values.optJSONObject("ad_code_ids");
        return map == null ? "" : map.optString(name, "");
    }

    public int getInt(String key, int def) {
        return i(key, def);
    }

    private int i(String key, int def) {
        return values.optInt(key, def);
    }

    private long l(String key, long def) {
        return values.optLong(key, def);
    }

    private float f(String key, float def) {
        return (float) values.optDouble(key, def);
    }

    private boolean b(String key, boolean def) {
        return values.optBoolean(key, def);
    }

    private String s(String key, String def) {
        return values.optString(key, def);
    }

    // news feed: ads
    public int getNewsFirstAdPos() {
        return i("news_first_ad_pos", 4);
    }

    public int getNewsSecondAdPos() {
        return i("news_second_ad_pos", 10);
    }

    public int getNewsAdSep() {
        return i("news_ad_sep", 6);
    }

    public long getFirstAdWaitTime() {
        return l("first_ad_wait_time", 0L);
    }

    public int getNewsAdParamMode() {
        return i("news_ad_param_mode", 0);
    }

    // news feed: look
    public int getTextMode() {
        return i("text_mode", 1);
    }

    public int getPersonalRecStatus() {
        return i("personal_rec_status", 1);
    }

    public String getNewsTabSelectedColor() {
        return s("news_tab_selected_color", "#F04142");
    }

    public String getNewsIndicatorColor() {
        return s("news_indicator_color", "#F04142");
    }

    public String getNewsTitleColor() {
        return s("news_title_color", "#222222");
    }

    public float getNewsTitleSize() {
        return f("news_title_size", 17f);
    }

    public String getNewsSourceColor() {
        return s("news_source_color", "#999999");
    }

    public float getNewsSourceSize() {
        return f("news_source_size", 12f);
    }

    public String getNewsCommentColor() {
        return s("news_comment_color", "#999999");
    }

    public float getNewsCommentSize() {
        return f("news_comment_size", 12f);
    }

    public String getNewsStickColor() {
        return s("news_stick_color", "#F04142");
    }

    public int getNewsImageRadius() {
        return i("news_image_radius", 4);
    }

    public String getErrorToastTextColor() {
        return s("error_toast_text_color", "#FFFFFF");
    }

    public String getErrorToastBgColor() {
        return s("error_toast_bg_color", "#CC333333");
    }

    public String getErrorToastBackgroundColor() {
        return getErrorToastBgColor();
    }

    public String getToastTextColor() {
        return s("toast_text_color", "#3377CC");
    }

    public String getToastBgColor() {
        return s("toast_bg_color", "#E5F0FA");
    }

    public String getUpdateToastTextColor() {
        return getToastTextColor();
    }

    public String getUpdateToastBackgroundColor() {
        return getToastBgColor();
    }

    public boolean isStickViewEnabled() {
        return b("stick_view_enabled", false);
    }

    public boolean isNewsFilterEnabled() {
        return b("news_filter_enabled", false);
    }

    // cards and draw
    public int getCornerRadius() {
        return i("corner_radius", 4);
    }

    public String getCoverBackgroundColor() {
        return s("cover_background_color", "#F5F5F5");
    }

    public int getCoverCount() {
        return i("cover_count", 3);
    }

    public int getCoverStyle() {
        return i("cover_style", 1);
    }

    public boolean isCoverCenterInside() {
        return b("cover_center_inside", false);
    }

    public int getPrivacyMode() {
        return i("privacy_mode", 0);
    }

    public void setPrivacyMode(int mode) {
        try {
            values.put("privacy_mode", mode);
        } catch (org.json.JSONException ignored) {
        }
    }

    public long getRenderTimeout() {
        return l("render_timeout", 3000L);
    }

    public int getTopOffset() {
        return i("top_offset", 0);
    }

    public int getLoopSeconds() {
        return i("loop_seconds", 0);
    }

    public boolean isLoopEnabled() {
        return b("loop_enabled", false);
    }

    public int getMinFlingDistance() {
        return i("min_fling_distance", 25);
    }

    public int getMinFlingVelocity() {
        return i("min_fling_velocity", 400);
    }

    public int getMinScrollDistance() {
        return i("min_scroll_distance", 50);
    }

    public boolean isAutoNext() {
        return b("auto_next", false);
    }

    public boolean isMixAutoNext() {
        return b("mix_auto_next", true);
    }

    public boolean isAvatarClickable() {
        return b("avatar_clickable", true);
    }

    public boolean isInteractionEnabled() {
        return b("interaction_enabled", false);
    }

    public int getInteractionMode() {
        return i("interaction_mode", 0);
    }

    public int getInteractionCount() {
        return i("interaction_count", 0);
    }

    public int getAwakeSeconds() {
        return i("awake_seconds", 0);
    }

    public boolean isLikeGuideEnabled() {
        return b("like_guide_enabled", true);
    }

    public boolean isFollowGuideEnabled() {
        return b("follow_guide_enabled", true);
    }

    public boolean isScreenAdaptEnabled() {
        return b("screen_adapt_enabled", false);
    }

    public boolean isTtPlayerEnabled() {
        return b("tt_player_enabled", false);
    }
}
