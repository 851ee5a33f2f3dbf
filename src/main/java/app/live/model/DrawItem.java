package app.live.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed item (news article, video, live room or ad slot) as the content server sends it;
 * app.social.ItemParser fills it from the item's JSON, which it keeps for the cache.
 */
public class DrawItem {

    // cell types
    public static final int CELL_NEWS = 0;
    public static final int CELL_DRAW_VIDEO = 1;
    public static final int CELL_LIVE = 3;
    public static final int CELL_VIDEO_CARD = 1871;
    public static final int CELL_MIX_AD = 5;
    public static final int CELL_PLAIN = 6;

    private JSONObject rawJson;
    private long groupId = -1;
    private long itemId = -1;
    private int cellType;
    private String title;
    private String source;
    private String category;
    private String categoryServer;
    private int groupSource;
    private String userId;
    private int userType;
    private UserInfo user;
    private boolean hasVideo;
    private int coverMode;
    private List<ImageInfo> imageList = new ArrayList<>();
    private ImageInfo videoCover;
    private int videoDuration;
    private long videoSize;
    private int commentCount;
    private int diggCount;
    private int watchCount;
    private long publishTime;
    private long timestamp;
    private String shareUrl;
    private String adCodeId;
    private String adTag;
    private boolean stick;
    private boolean pinned;
    private boolean newsDetail = true;
    private boolean canJumpDraw;
    private boolean dislikeHidden;
    private List<FilterWords> filterWords = new ArrayList<>();
    private String extra;
    private List<DrawItem> videoCardInfo = new ArrayList<>();
    private String cursor;
    // local state
    private boolean read;
    private boolean liked;
    private boolean disliked;
    private int status;
    private boolean apiStream;
    private String fromUserId;
    private int fromUserType;
    private boolean outside;
    private boolean first;
    private boolean filtered;
    private boolean preloaded;
    private boolean fromCache;
    private model.LinkedInfo linkedInfo;

    public JSONObject getRawJson() {
        return rawJson;
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public String toJson() {
        return rawJson == null ? "{}" : rawJson.toString();
    }

    public long getGroupId() {
        return groupId;
    }

    public long getId() {
        return groupId;
    }

    public String getGroupIdString() {
        return String.valueOf(groupId);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryServer() {
        return categoryServer;
    }

    public void setCategoryServer(String categoryServer) {
        this.categoryServer = categoryServer;
    }

    public int getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public UserInfo getUser() {
        return user;
    }

    public UserInfo getUserInfo() {
        return user;
    }

    public UserInfo getAuthor() {
        return user;
    }

    public void setUserInfo(UserInfo user) {
        this.user = user;
    }

    /** "video" for items with a video, else "text". */
    public String getContentType() {
        return hasVideo ? "video" : "text";
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getCoverMode() {
        return coverMode;
    }

    public void setCoverMode(int coverMode) {
        this.coverMode = coverMode;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public List<ImageInfo> getCoverImages() {
        return imageList;
    }

    public void setImageList(List<ImageInfo> imageList) {
        this.imageList = imageList == null ? new ArrayList<ImageInfo>() : imageList;
    }

    /** The cover images (the push card reads the first one's url). */
    public List<ImageInfo> getCoverList() {
        return imageList;
    }

    public ImageInfo getVideoCover() {
        return videoCover;
    }

    public ImageInfo getCoverImage() {
        return videoCover != null ? videoCover : (imageList.isEmpty() ? null : imageList.get(0));
    }

    public void setVideoCover(ImageInfo videoCover) {
        this.videoCover = videoCover;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /** Seconds since the epoch. */
    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public String getCodeId() {
        return adCodeId;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /** The videos of a video-card row. */
    public List<DrawItem> getVideoCardInfo() {
        return videoCardInfo;
    }

    public void setVideoCardInfo(List<DrawItem> videoCardInfo) {
        this.videoCardInfo = videoCardInfo == null ? new ArrayList<DrawItem>() : videoCardInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isDislikeHidden() {
        return dislikeHidden;
    }

    public void setDislikeHidden(boolean dislikeHidden) {
        this.dislikeHidden = dislikeHidden;
    }

    public boolean canDislike() {
        return !dislikeHidden;
    }

    public List<FilterWords> getDislikeLabels() {
        return filterWords;
    }

    public boolean hasFilterWords() {
        return !filterWords.isEmpty();
    }

    public void setFilterWords(List<FilterWords> filterWords) {
        this.filterWords = filterWords == null ? new ArrayList<FilterWords>() : filterWords;
    }

    public boolean isNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(boolean newsDetail) {
        this.newsDetail = newsDetail;
    }

    public boolean canJumpDraw() {
        return canJumpDraw;
    }

    public void setCanJumpDraw(boolean canJumpDraw) {
        this.canJumpDraw = canJumpDraw;
    }

    // kinds

    public boolean isNews() {
        return cellType == CELL_NEWS;
    }

    public boolean isVideo() {
        return hasVideo;
    }

    public boolean isDrawVideo() {
        return cellType == CELL_DRAW_VIDEO;
    }

    public boolean isLive() {
        return cellType == CELL_LIVE;
    }

    public boolean isVideoCard() {
        return cellType == CELL_VIDEO_CARD;
    }

    public boolean isMixAd() {
        return cellType == CELL_MIX_AD;
    }

    public boolean isAd() {
        return cellType == CELL_MIX_AD || adCodeId != null && !adCodeId.isEmpty();
    }

    public boolean isPlain() {
        return cellType == CELL_PLAIN;
    }

    /** An item the widgets can show: it has an id and a title or a video. */
    public boolean isValid() {
        return groupId > 0 && (title != null && !title.isEmpty() || hasVideo);
    }

    public boolean isAvailable() {
        return isValid();
    }

    // local state

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isDisliked() {
        return disliked;
    }

    public void setDisliked(boolean disliked) {
        this.disliked = disliked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isApiStream() {
        return apiStream;
    }

    public boolean isNewsApi() {
        return apiStream;
    }

    public void setApiStream(boolean apiStream) {
        this.apiStream = apiStream;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public boolean isOutside() {
        return outside;
    }

    public boolean isFromOutside() {
        return outside;
    }

    public void setOutside(boolean outside) {
        this.outside = outside;
    }

    /** Marked by the server as filtered for this user (shown only where all videos are). */
    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    // ---- the draw page's fields, read from the item's JSON as the server sends them

    private JSONObject raw() {
        return rawJson == null ? new JSONObject() : rawJson;
    }

    /** The mix (compilation) the video is an episode of, or null. */
    public MixInfo getMixInfo() {
        JSONObject mix = raw().optJSONObject("mix_info");
        return mix == null ? null : new MixInfo(mix);
    }

    public boolean isMix() {
        return getMixInfo() != null;
    }

    /** The compilation ("album") is the video's mix. */
    public MixInfo getAlbum() {
        return getMixInfo();
    }

    public boolean hasAlbum() {
        return isMix();
    }

    public model.LinkedInfo getLinkedInfo() {
        if (linkedInfo == null && raw().optJSONObject("linked_info") != null) {
            linkedInfo = new model.LinkedInfo();
            linkedInfo.setId(raw().optJSONObject("linked_info").optString("id"));
        }
        return linkedInfo;
    }

    public void setLinkedInfo(model.LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }

    public String getCoverUrl() {
        ImageInfo cover = videoCover != null ? videoCover : imageList.isEmpty() ? null : imageList.get(0);
        return cover == null ? null : cover.getUrl();
    }

    /** 0: comments open; other values close the comment box. */
    public int getCommentStatus() {
        return raw().optInt("comment_status", 0);
    }

    private DrawItem interstitial(String key) {
        JSONObject json = raw().optJSONObject(key);
        return json == null ? null : app.social.ItemParser.parseItem(json);
    }

    public DrawItem getHalfInterstitial() {
        return interstitial("half_interstitial");
    }

    public DrawItem getFullInterstitial() {
        return interstitial("full_interstitial");
    }

    public DrawItem getSmallInterstitial() {
        return interstitial("small_interstitial");
    }

    /** Interstitials are read afresh from the item's JSON on every call, so nothing is held over. */
    public void refreshInterstitial() {
    }

    /** Kept from the last feed by the preload store. */
    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    /** Shown from the offline cache. */
    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /** Handed in from outside the feed, so not a feed position (no cursor of the feed). */
    public boolean isInserted() {
        return isOutside();
    }

    /** The first video of a chain of related videos. */
    public boolean isRoot() {
        return raw().optBoolean("is_root", true);
    }

    public int getImprCountFromRoot() {
        return raw().optInt("impr_count_from_root", 0);
    }

    public boolean hasExtraInfo() {
        return raw().has("extra_key");
    }

    public String getExtraKey() {
        return raw().optString("extra_key", null);
    }

    public String getExtraValue() {
        return raw().optString("extra_value", null);
    }

    /** Items of the news feed report play under the plain event names. */
    public boolean usesPlainPlayEvent() {
        return !isDrawVideo();
    }

    public int getLiveCellType() {
        return raw().optInt("live_cell_type", getCellType());
    }

    public String getLiveEnterFrom() {
        return raw().optString("live_enter_from", "draw");
    }
}
