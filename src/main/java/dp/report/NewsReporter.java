/*
 * Builds and sends three events for a news category: time spent in the category, an app evoke and
 * a banner show. Each puts fixed and caller-supplied fields into EventBuilder and adds from_gid
 * only when the id is positive.
 */
package dp.report;

import com.bytedance.sdk.dp.utils.LG;

import java.util.HashMap;
import java.util.Map;

import event.EventBuilder;
import app.live.model.DrawItem;

public class NewsReporter {
    /**
     * enter_type tells a first visit from a return, and enter_from tells a banner tap from a
     * category tap. from_gid goes only with a first enter and a positive id, so a return visit
     * never carries it.
     */
    public static void reportStayCategory(String className, String groupId, long stayTime, Map<String, Object> params, boolean firstEnter, boolean fromTop, long fromGid) {
        LG.d("NewsReporter", "stay time = " + stayTime);
        EventBuilder builder = EventBuilder.create(className, "stay_category", groupId, params)
                .put("category_name", className)
                .put("stay_time", stayTime)
                .put("sdk_version", "3.6.0.0")
                .put("enter_type", firstEnter ? "first_enter" : "back_enter")
                .put("enter_from", fromTop ? "click_banner" : "click_category");
        if (firstEnter && fromGid > 0) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
    }

    /**
     * Like EventParams.reportAppEvoke, but enter_from is passed in, there is no list_entrance, and
     * a positive fromGid adds from_gid.
     */
    public static void reportAppEvokeWithGid(String className, String groupId, String enterFrom, DrawItem item, String componentType, long fromGid, HashMap<String, Object> params) {
        EventBuilder builder = EventBuilder
                .create(className, "app_evoke", groupId, params)
                .put("enter_from", enterFrom)
                .put("sdk_version", "3.6.0.0")
                .put("position", "detail")
                .put("component_type", componentType);
        if (item != null) {
            builder.put("group_id", item.getGroupId())
                    .put("item_id", item.getItemId())
                    .put("group_source", item.getGroupSource())
                    .put("category_server", item.getCategoryServer());
        }
        if (fromGid > 0) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
    }

    //banner曝光事件
    public static void reportBannerClientShow(String className, String groupId, Map<String, Object> params, long fromGid, long bannerGid) {
        // group_id carries bannerGid, while groupId is only passed to EventBuilder.create.
        EventBuilder builder = EventBuilder
                .create(className, "banner_client_show", groupId, params)
                .put("category_name", className)
                .put("group_id", bannerGid)
                .put("enter_from", "click_banner");
        if (fromGid > 0) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
    }
}
