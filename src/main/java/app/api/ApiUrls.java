package app.api;

/**
 * Every url of the content server. The host is a placeholder that AppConfig.toServer points at
 * the configured server.
 */
public final class ApiUrls {

    private static final String HOST = "https://content-api.example";

    private ApiUrls() {
    }

    private static String url(String path) {
        return HOST + path;
    }

    /** A format string: the max cursor and the count fill its two placeholders. */
    public static String getFeedUrl() {
        return url("/dp/api/feed?max=%d&count=%d");
    }

    public static String getNewsFeedUrl() {
        return url("/dp/api/news/feed");
    }

    /** The settings and news channels loaded at init. */
    public static String getSettingsUrl() {
        return url("/dp/api/settings");
    }

    /** The account call that issues an access token. */
    public static String getTokenUrl() {
        return url("/dp/api/token");
    }

    public static String getDislikeUrl() {
        return url("/dp/api/dislike");
    }

    public static String getItemDetailUrl() {
        return url("/dp/api/item/detail");
    }

    public static String getMixListUrl() {
        return url("/dp/api/mix/list");
    }

    public static String getReportUrl() {
        return url("/dp/api/report");
    }

    public static String getShortUrlUrl() {
        return url("/dp/api/short_url");
    }

    public static String getCountUrl() {
        return url("/dp/api/play/count");
    }

    public static String getPublishCommentUrl() {
        return url("/dp/api/comment/publish");
    }

    public static String getDeleteCommentUrl() {
        return url("/dp/api/comment/delete");
    }

    public static String getCommentListUrl() {
        return url("/dp/api/comment/list");
    }

    public static String getFollowUrl() {
        return url("/dp/api/user/follow");
    }

    public static String getUnfollowUrl() {
        return url("/dp/api/user/unfollow");
    }

    public static String getVideoModelUrl() {
        return url("/dp/api/video/model");
    }

    public static String diggUrl() {
        return url("/dp/api/digg");
    }

    public static String favoriteVideoUrl() {
        return url("/dp/api/favorite/videos");
    }

    public static String favoriteInvalidUrl() {
        return url("/dp/api/favorite/invalid");
    }

    public static String followListUrl() {
        return url("/dp/api/user/follow/list");
    }

    public static String userProfileUrl() {
        return url("/dp/api/user/profile");
    }

    /** The videos of one author, newest first. */
    public static String getAuthorFeedUrl() {
        return url("/dp/api/user/feed");
    }

    public static String getBlockUrl() {
        return url("/dp/api/user/block");
    }
}
