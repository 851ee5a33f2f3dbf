/*
 * Maps an integer scene type, a video subtype and optionally a DrawItem or watch-together role to
 * the string fields of analytics events, then builds and sends those events through EventBuilder.
 * The get* methods are pure lookups with a fallback value for unlisted scenes. The report* methods
 * call several of them with the same sceneType and videoSubType, so one event's category_name,
 * enter_from, list_entrance, scene_type and component_type agree. Item-level fields are added only
 * when a DrawItem is available.
 */
package dp.report;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPRole;

import java.util.Map;

import event.EventBuilder;
import app.live.model.DrawItem;

public class EventParams {
    /**
     * Live takes priority over ad. A live DrawItem gives "live" and a non-ad one gives "video". An
     * ad DrawItem, or any object that is not a DrawItem (null included), falls back to "ads".
     */
    public static String getFeedType(Object item) {
        String feedType = "ads";
        if (item instanceof DrawItem) {
            DrawItem draw = (DrawItem) item;
            if (draw.isLive()) {
                feedType = "live";
            } else if (!draw.isAd()) {
                feedType = "video";
            }
        }
        return feedType;
    }

    public static String getClickCategory(@Nullable DrawItem draw, int scene, int videoSubType) {
        // Gives the same result as the role-based lookup with no watch-together role, so only the
        // item and the scene decide.
        return getClickCategoryByRole(draw, scene, videoSubType, DPRole.NONE);
    }

    /**
     * Checks run in a fixed order and the first match wins: host or guest role, then an outside
     * item, then a news-API item, then the scene number. Unlisted scenes keep "click_category".
     * Scenes 3 and 12 also keep it when videoSubType is 2 or more: scene 3 with subtype 5 gives
     * "click_category", and with subtype 1 gives "click_headline". Scene 21 gives "click_news_sdk"
     * for every subtype.
     */
    public static String getClickCategoryByRole(@Nullable DrawItem draw, int scene, int videoSubType, DPRole role) {
        String mEnterFrom = "click_category";
        if (role == DPRole.HOST) {
            mEnterFrom = "click_watch_together";
        } else if (role == DPRole.USER) {
            mEnterFrom = "click_join_watch_together";
        } else if (draw != null && draw.isOutside()) {
            mEnterFrom = "click_outside";
        } else if(draw != null && draw.isNewsApi()) {
                mEnterFrom = "click_news_api";
        } else if (scene == 2) {
            mEnterFrom = "click_pgc";
        } else if (scene == 3
                || scene == 12) {
            if (videoSubType < 2) {
                mEnterFrom = "click_headline";
            }
        } else if (scene == 21) {
            mEnterFrom = "click_news_sdk";
        } else if (scene == 4) {
            mEnterFrom = "click_huoshan_card";
        } else if (scene == 5) {
            mEnterFrom = "click_huoshan_news";
        } else if (scene == 13
                || scene == 8
                || scene == 7
                || scene == 6
                || scene == 9
                || scene == 10
                || scene == 14) {
            mEnterFrom = "click_category";
        } else if (scene == 16) {
            mEnterFrom = "click_my_like";
        } else if (scene == 17) {
            mEnterFrom = "click_share";
        } else if (scene == 18) {
            mEnterFrom = "click_push";
        } else if (scene == 19 || scene == 20) {
            mEnterFrom = "click_compilation";
        }

        return mEnterFrom;
    }

    /**
     * Scenes 3, 12 and 21 split on videoSubType. Below 2 gives "__all__", 16 and above gives
     * "hotsoon_video_feed_detail_draw", and 2 to 15 keep "hotsoon_video_feed_card". Unlisted
     * scenes such as 17 or 18 return "hotsoon_video_detail_draw".
     */
    public static String getCategoryName(int sceneType, int videoSubType) {
        String mCategoryName = "hotsoon_video_detail_draw";
        if (sceneType == 1 || sceneType == 11) {
            mCategoryName = "hotsoon_video";
        } else if (sceneType == 2) {
            mCategoryName = "profile";
        } else if (sceneType == 3 || sceneType == 21 || sceneType == 12) {
            mCategoryName = "hotsoon_video_feed_card";
            if (videoSubType < 2) {
                mCategoryName = "__all__";
            } else if (videoSubType >= 16) {
                mCategoryName = "hotsoon_video_feed_detail_draw";
            }
        } else if (sceneType == 4) {
            mCategoryName = "hotsoon_video_feed_card";
        } else if (sceneType == 5) {
            mCategoryName = "hotsoon_draw_news";
        } else if (sceneType == 13
                || sceneType == 8
                || sceneType == 7
                || sceneType == 6
                || sceneType == 9
                || sceneType == 10
                || sceneType == 14) {
            mCategoryName = "open_sv_daoliu_card";
        } else if (sceneType == 15) {
            mCategoryName = "follow_feed_category";
        } else if (sceneType == 16) {
            mCategoryName = "my_like";
        } else if (sceneType == 19 || sceneType == 20) {
            mCategoryName = "compilation";
        }

        return mCategoryName;
    }

    /**
     * Only scenes 1 and 11 have a scene_type value. Every other scene returns an empty string,
     * which the report methods still put into their events.
     */
    public static String getSceneType(int sceneType) {
        String scene = "";
        if (sceneType == 1) {
            scene = "block";
        } else if (sceneType == 11) {
            scene = "video_double_feed";
        }
        return scene;
    }

    /**
     * A list entrance exists only for scenes 3, 21, 12 and 13. There, subtypes below 2 mean "feed"
     * and any higher subtype means "more_shortvideo"; other scenes get an empty value.
     */
    public static String getListEntrance(int sceneType, int videoSubType) {
        String entrance = "";
        if (sceneType == 3 || sceneType == 21
                || sceneType == 12 || sceneType == 13) {
            if (videoSubType < 2) {
                entrance = "feed";
            } else {
                entrance = "more_shortvideo";
            }
        }

        return entrance;
    }

    /**
     * 获取组件类型
     */
    public static String getComponentType(int sceneType) {
        // Scenes 3, 12, 13 and 21 share "image_card", and each other listed scene has its own
        // type. Anything else, including scenes 1, 2 and 11, reports "others".
        String scene = "others";
        if (sceneType == 3 || sceneType == 21
                || sceneType == 12 || sceneType == 13) {
            scene = "image_card";
        } else if (sceneType == 4) {
            scene = "video_single_card";
        } else if (sceneType == 6) {
            scene = "textlink";
        } else if (sceneType == 7) {
            scene = "bubble";
        } else if (sceneType == 8) {
            scene = "banner";
        } else if (sceneType == 9) {
            scene = "inapp_push";
        } else if (sceneType == 10) {
            scene = "popup";
        } else if (sceneType == 14) {
            scene = "universal_interface";
        }

        return scene;
    }

    /** The page a mix was entered from: the mix list (scene 20) or a video's mix bar. */
    public static String getPreviousPagePosition(int scene) {
        return scene == 20 ? "compilation_list" : "video_detail";
    }

    /**
     * Only scenes 15, 16 and 2 have their own enter type. Every other scene, including the
     * mix-list scene 20, is reported as "click_recommend_video".
     */
    public static String getEnterType(int scene) {
        String type;
        if (scene == 15) {
            type = "click_follow_video";
        } else if (scene == 16) {
            type = "click_my_like_video";
        } else if (scene == 2) {
            type = "click_profile";
        } else {
            type = "click_recommend_video";
        }
        return type;
    }

    /**
     * Sends "video_play_draw_first" for a feed object; a null item sends nothing. Objects that are
     * not DrawItems are still reported, with group_id, item_id and group_source set to 0 and
     * feed_type "ads". For scene 3 with subtype 1 and a plain DrawItem, the event carries category
     * "__all__", enter_from "click_headline", list_entrance "feed" and component "image_card".
     */
    public static void reportVideoPlayDraw(Object item, String className, String groupId, long duration, int sceneType
            , int videoSubType, String videoPlayType, String cacheReason, Map<String, Object> params) {
        if (item == null) {
            return;
        }

        DrawItem draw = null;
        if (item instanceof DrawItem) {
            draw = (DrawItem) item;
        }
        String categoryName = EventParams.getCategoryName(sceneType, videoSubType);
        String clickCategory = EventParams.getClickCategory(draw, sceneType, videoSubType);
        String listEntrance = EventParams.getListEntrance(sceneType, videoSubType);
        String feedType = EventParams.getFeedType(item);
        EventBuilder builder = EventBuilder
                .create(className, "video_play_draw_first", groupId, params)
                .put("group_id", draw != null ? draw.getGroupId() : 0L)
                .put("item_id", draw != null ? draw.getItemId() : 0L)
                .put("feed_type", feedType)
                .put("group_source", draw != null ? draw.getGroupSource() : 0)
                .put("category_name", categoryName)
                .put("enter_from", clickCategory)
                .put("position", "detail")
                .put("duration", duration)
                .put("list_entrance", listEntrance)
                .put("video_play_type", videoPlayType)
                .put("cache_play_reason", cacheReason)
                .put("scene_type", getSceneType(sceneType))
                .put("component_type", getComponentType(sceneType));

        // category_server is left out entirely, not zeroed, when the item is not a DrawItem.
        if(draw != null) {
            builder.put("category_server", draw.getCategoryServer());
        }
        builder.send();
    }

    /**
     * enter_type comes from getEnterType, so scene 20 still reports "click_recommend_video".
     * page_name is always "compilation_list".
     */
    public static void reportCompilationEnter(String className, int scene, String groupId, Map<String, Object> params) {
        EventBuilder builder = EventBuilder.create(className, "enter_page", groupId, params)
                .put("page_name", "compilation_list")
                .put("enter_type", getEnterType(scene));
        builder.send();
    }

    public static void reportWatchTogetherEnter(String className, String groupId, int sceneType, int videoSubType, long gid, String type, Map<String, Object> params) {
        EventBuilder builder = EventBuilder.create(className, "enter_watch_together", groupId, params)
                .put("enter_from", "click_category")
                .put("type", type);
        // group_id is added only for a positive gid, so 0 or a negative id leaves the field out of
        // the event.
        if (gid > 0) {
            builder.put("group_id", gid);
        }
        builder.send();
    }

    /**
     * Sends "stay_other_page" with the caller's page name and time as given, plus the fixed
     * sdk_version string.
     */
    public static void reportStayOtherPage(String className, String pageName, String groupId, long time, Map<String, Object> params) {
        EventBuilder builder = EventBuilder.create(className, "stay_other_page", groupId, params)
                .put("sdk_version", "3.6.0.0")
                .put("page_name", pageName)
                .put("stay_time", time);
        builder.send();
    }

    /**
     * A null item sends nothing, because every item field below is read without a null check. Here
     * position comes from the caller, whereas the play event always uses "detail".
     */
    public static void reportRtDislike(String className, String groupId, Map<String, Object> params
            , DrawItem item, int sceneType, int videoSubType, String position) {
        if(item == null) {
            return;
        }
        String categoryName = EventParams.getCategoryName(sceneType, videoSubType);
        String clickCategory = EventParams.getClickCategory(item, sceneType, videoSubType);
        String listEntrance = EventParams.getListEntrance(sceneType, videoSubType);
        EventBuilder.create(className, "rt_dislike", groupId, params)
                .put("category_server", item.getCategoryServer())
                .put("group_id", item.getGroupId())
                .put("item_id", item.getItemId())
                .put("group_source", item.getGroupSource())
                .put("category_name", categoryName)
                .put("position", position)
                .put("enter_from", clickCategory)
                .put("list_entrance", listEntrance)
                .put("scene_type", getSceneType(sceneType))
                .put("component_type", getComponentType(sceneType))
                .send();
    }

    /**
     * Derives enter_from, list_entrance and component_type from the scene type, then delegates.
     * The item may be null, in which case enter_from depends on the scene alone.
     */
    public static void reportAppEvokeByType(String className, @Nullable DrawItem item, int type, String groupId, int videoSubType, Map<String, Object> params) {
        String clickCategory = EventParams.getClickCategory(item, type, videoSubType);
        String listEntrance = EventParams.getListEntrance(type, videoSubType);
        String componentType = EventParams.getComponentType(type);
        reportAppEvoke(className, item, groupId, clickCategory, listEntrance, componentType, params);
    }

    /**
     * Takes the derived strings as arguments, so any enter_from value can be sent. The four item
     * fields are added together, and only for a non-null item.
     */
    public static void reportAppEvoke(String className, @Nullable DrawItem item, String groupId, String clickCategory, String listEntrance, String componentType, Map<String, Object> params) {
        EventBuilder builder = EventBuilder
                .create(className, "app_evoke", groupId, params)
                .put("enter_from", clickCategory)
                .put("list_entrance", listEntrance)
                .put("sdk_version", "3.6.0.0")
                .put("position", "detail")
                .put("component_type", componentType);
        if (item != null) {
            builder.put("group_id", item.getGroupId())
                    .put("item_id", item.getItemId())
                    .put("group_source", item.getGroupSource())
                    .put("category_server", item.getCategoryServer());
        }

        builder.send();
    }
}
