package app.social;

import android.os.Build;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ServerTime;
import com.bytedance.sdk.dp.utils.SignUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.AccountManager;
import app.partner.PartnerProvider;

import app.live.model.DrawItem;
import app.live.model.FilterWords;
import app.live.model.ImageInfo;
import app.live.model.UserInfo;
import app.net.model.FeedResponse;

/** Turns the content server's JSON into feed items and feed replies. */
public final class ItemParser {

    private ItemParser() {
    }

    /** {@link #parseItem} under the name that the favourites list uses. */
    public static DrawItem parseDrawItem(JSONObject json) {
        return parseItem(json);
    }

    /** One feed item; the JSON is kept on the item for the cache. Null for null. */
    public static DrawItem parseItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        DrawItem item = new DrawItem();
        item.setRawJson(json);
        item.setGroupId(JSON.getLong(json, "group_id", -1));
        item.setItemId(JSON.getLong(json, "item_id", item.getGroupId()));
        item.setCellType(JSON.getInt(json, "cell_type", DrawItem.CELL_NEWS));
        item.setTitle(JSON.getString(json, "title"));
        item.setSource(JSON.getString(json, "source"));
        item.setCategory(JSON.getString(json, "category"));
        item.setCategoryServer(JSON.getString(json, "category_server", item.getCategory()));
        item.setGroupSource(JSON.getInt(json, "group_source"));
        item.setHasVideo(JSON.getBoolean(json, "has_video"));
        item.setCoverMode(JSON.getInt(json, "cover_mode"));
        item.setImageList(parseImages(JSON.getJsonArray(json, "cover_image_list")));
        JSONObject cover = JSON.getJsonObject(json, "video_cover");
        if (cover != null) {
            item.setVideoCover(parseImage(cover));
        }
        item.setVideoDuration(JSON.getInt(json, "video_duration"));
        item.setVideoSize(JSON.getLong(json, "video_size"));
        item.setCommentCount(JSON.getInt(json, "comment_count"));
        item.setDiggCount(JSON.getInt(json, "digg_count"));
        item.setWatchCount(JSON.getInt(json, "watch_count"));
        item.setPublishTime(JSON.getLong(json, "publish_time"));
        item.setTimestamp(JSON.getLong(json, "behot_time", item.getPublishTime()));
        item.setShareUrl(JSON.getString(json, "share_url"));
        item.setAdCodeId(JSON.getString(json, "ad_code_id"));
        item.setAdTag(JSON.getString(json, "ad_tag"));
        item.setStick(JSON.getBoolean(json, "is_stick"));
        item.setPinned(JSON.getBoolean(json, "is_pinned"));
        item.setDislikeHidden(JSON.getBoolean(json, "hide_dislike"));
        item.setNewsDetail(JSON.getBoolean(json, "news_detail", !item.isDrawVideo()));
        item.setCanJumpDraw(JSON.getBoolean(json, "can_jump_draw", item.isVideo()));
        item.setExtra(JSON.getString(json, "extra"));
        item.setCursor(JSON.getString(json, "cursor"));
        item.setRead(JSON.getBoolean(json, "is_read"));
        item.setFiltered(JSON.getBoolean(json, "is_filtered"));
        JSONArray cards = JSON.getJsonArray(json, "video_card_items");
        if (cards != null) {
            List<DrawItem> videos = new ArrayList<>();
            for (int i = 0; i < cards.length(); i++) {
                DrawItem video = parseItem(cards.optJSONObject(i));
                if (video != null) {
                    videos.add(video);
                }
            }
            item.setVideoCardInfo(videos);
        }
        JSONObject user = JSON.getJsonObject(json, "user_info");
        if (user != null) {
            item.setUserInfo(parseUserInfo(user));
            item.setUserId(item.getUserInfo().getUserId());
        }
        item.setUserType(JSON.getInt(json, "user_type"));
        JSONArray words = JSON.getJsonArray(json, "filter_words");
        if (words != null) {
            List<FilterWords> list = new ArrayList<>();
            for (int i = 0; i < words.length(); i++) {
                JSONObject w = words.optJSONObject(i);
                if (w != null) {
                    list.add(new FilterWords(JSON.getString(w, "id"), JSON.getString(w, "name")));
                }
            }
            item.setFilterWords(list);
        }
        return item;
    }

    public static UserInfo parseUserInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.setUserId(JSON.getString(json, "user_id"));
        user.setName(JSON.getString(json, "name"));
        user.setAvatarUrl(JSON.getString(json, "avatar_url"));
        user.setDescription(JSON.getString(json, "description"));
        user.setSource(JSON.getString(json, "source"));
        user.setFollowed(JSON.getBoolean(json, "follow"));
        user.setCoverUrl(JSON.getString(json, "cover_url"));
        user.setCounts(JSON.getLong(json, "like_count"), JSON.getLong(json, "fans_count"), JSON.getLong(json, "follow_count"));
        user.setBlocked(JSON.getBoolean(json, "is_block"));
        return user;
    }

    private static ImageInfo parseImage(JSONObject json) {
        return new ImageInfo(JSON.getString(json, "url"), JSON.getInt(json, "width"), JSON.getInt(json, "height"));
    }

    private static List<ImageInfo> parseImages(JSONArray array) {
        List<ImageInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(parseImage(o));
                }
            }
        }
        return list;
    }

    /**
     * A feed reply: common fields, data[] as items (invalid ones dropped), has_more, cursor,
     * offset and total. The whole reply stays as the result's source.
     */
    public static FeedResponse parseFeedResponse(JSONObject json) {
        FeedResponse response = new FeedResponse();
        response.parse(json);
        JSONArray data = JSON.getJsonArray(json, "data");
        response.setItems(data);
        List<DrawItem> items = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                DrawItem item = parseItem(data.optJSONObject(i));
                if (item != null && item.isValid()) {
                    items.add(item);
                }
            }
        }
        response.setData(items);
        response.setHasNext(JSON.getBoolean(json, "has_more", !items.isEmpty()));
        response.setCursor(JSON.getString(json, "cursor"));
        response.setOffset(JSON.getInt(json, "offset"));
        response.setTotal(JSON.getInt(json, "total", items.size()));
        return response;
    }

    /**
     * The signed params of every feed request (sdk_version, nonce, timestamp, signature, partner,
     * access_token, device fields) plus the builder's request fields: category, type (label),
     * page (index), ad_id (link), scene (author), interface (title) and article_level (spanCount).
     */
    /** The log extras of the draw page's ad requests: its category, role and content type. */
    public static Map<String, Object> buildAdExtra(boolean plainRole, String category, int contentType) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("category", category);
        extra.put("is_watch_together", plainRole ? 0 : 1);
        extra.put("content_type", contentType);
        return extra;
    }

    public static Map<String, String> buildCommonParams(VideoBuilder builder) {
        Map<String, String> params = new HashMap<>();
        String nonce = SignUtils.generateNonce();
        String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        params.put("sdk_version", DevInfo.SDK_VERSION);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp));
        params.put("access_token", AccountManager.getInstance().getAccessToken());
        params.put("device_id", DeviceUtils.getDeviceId());
        params.put("os", "Android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("os_version", DeviceUtils.getOsVersion());
        params.put("dt", DeviceUtils.getDeviceModel());
        params.put("device_brand", DeviceUtils.getDeviceBrand());
        params.put("ac", NetworkUtils.getNetworkTypeString(InnerManager.getContext()));
        if (builder == null) {
            params.put("partner", PartnerProvider.getPartner(null));
            return params;
        }
        params.put("partner", PartnerProvider.getPartner(builder.category));
        putIfSet(params, "category", builder.category);
        putIfSet(params, "type", builder.label);
        putIfSet(params, "ad_id", builder.link);
        putIfSet(params, "scene", builder.author);
        putIfSet(params, "interface", builder.title);
        if (builder.index >= 0) {
            params.put("page", String.valueOf(builder.index));
        }
        params.put("article_level", String.valueOf(builder.spanCount));
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
