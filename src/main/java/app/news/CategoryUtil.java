/*
 * Builds and sends feed analytics events for one category through EventBuilder. Every event shares
 * the category name and extra parameter map given at construction. Static helpers derive the
 * enter_from click type from the category, and the instance methods attach it to feed-load and
 * client-show events.
 */
package app.news;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.LG;

import java.util.Map;

import app.live.model.DrawItem;
import event.EventBuilder;

public class CategoryUtil {

    private String categoryName;
    private Map<String, Object> extraParams;

    public CategoryUtil(String categoryName, Map<String, Object> params) {
        this.categoryName = categoryName;
        this.extraParams = params;
    }

    public static String getEnterFrom(String categoryName) {
        return getClickType(categoryName, false);
    }

    /**
     * Related wins over category: isRelated gives click_related. Otherwise "__all__" gives
     * click_headline, and any other name, null included, gives click_category.
     */
    public static String getClickType(String categoryName, boolean isRelated) {
        String clickCategory = "click_category";
        String clickHeadline = "click_headline";
        String clickRelated = "click_related";
        return isRelated ? clickRelated :
            ("__all__".equals(categoryName) ? clickHeadline : clickCategory);
    }

    public void reportFeedLoad(long loadCost, int action, int page, int status, String scene) {
        EventBuilder.create(categoryName, "feed_load", scene, extraParams)
            .putString("category_name", categoryName)
            .putString("enter_from", getEnterFrom(categoryName))
            .putLong("cost_time", loadCost)
            .putLong("action_type", action)
            .putInt("page_type", page)
            .putInt("status", status)
            .send();
    }

    /**
     * Sends the same feed_load event name as reportFeedLoad, but carries group_id instead of the
     * load timing and status fields.
     */
    public void reportGroupLoad(long groupId, String scene) {
        EventBuilder.create(categoryName, "feed_load", scene, extraParams)
            .putString("category_name", categoryName)
            .putLong("group_id", groupId)
            .send();
    }

    public boolean reportClientShow(DrawItem item, long showTime, long lastShowTime, String scene,
                                    boolean isFromGid, long fromGid) {
        // Returns false without sending for an empty category, a null item or group id -1. A true
        // result means the event was sent.
        if (TextUtils.isEmpty(categoryName) || item == null || item.getGroupId() == -1) {
            LG.d("NewsLog", "news list show category or groupId exception");
            return false;
        }
        String enterFrom = getEnterFrom(categoryName);
        EventBuilder builder = EventBuilder.create(categoryName, "client_show", scene, extraParams)
            .putString("category_name", categoryName)
            .putLong("group_id", item.getGroupId())
            .putString("category_server", item.getCategoryName())
            .putLong("item_id", item.getItemId())
            .putInt("group_source", item.getGroupSource())
            .putLong("duration", showTime)
            .putLong("max_duration", lastShowTime)
            .putString("enter_from", enterFrom);
        // from_gid is added only for the all-category list when the item came from a positive
        // source group id; a fromGid of 0 is dropped.
        if (com.bytedance.sdk.dp.proguard.newsfeed.NewsListFragment.isAllCategory(categoryName) && isFromGid && fromGid > 0) {
            builder.putLong("from_gid", fromGid);
        }
        builder.send();
        return true;
    }
}
