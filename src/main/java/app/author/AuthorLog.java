/*
 * Sends analytics events for the author profile page through EventBuilder. logEnterPage adds the
 * item fields only when an item is given. logClientShow skips sending entirely when the event tag
 * is empty, the item is null, or the group id is -1.
 */
package app.author;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.LG;

import java.util.Map;

import event.EventBuilder;
import app.live.model.DrawItem;

public class AuthorLog {

    public static void logEnterPage(@Nullable DrawItem item, int groupSource, String categoryName, String categoryServer, String eventTag, Map<String, Object> params) {
        EventBuilder event = EventBuilder.create(eventTag, "enter_page", categoryServer, params)
                .putString("page_name", "profile")
                .putString("enter_type", categoryName);
        // With a null item the event still goes out, carrying only the page name and the entry
        // type.
        if (item != null) {
            event.putString("category_server", item.getCategoryServer());
            event.putLong("group_id", item.getGroupId());
            event.putLong("item_id", item.getItemId());
            event.putInt("group_source", item.getGroupSource());
        }
        event.send();
    }

    public static void logClientShow(String eventTag, DrawItem item, long eventCursor, long maxWatchMs, String eventName, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventTag) || item == null || item.getGroupId() == -1) {
            LG.d("AuthorLog", "author client show category or groupId exception");
            return;
        }
        // duration carries eventCursor and max_duration carries maxWatchMs. Both are passed
        // through without conversion.
        EventBuilder.create(eventTag, "client_show", eventName, params)
                .putString("category_name", "profile")
                .putString("enter_from", "click_pgc")
                .putString("scene_type", "block")
                .putLong("group_id", item.getGroupId())
                .putString("category_server", item.getCategoryServer())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .putLong("duration", eventCursor)
                .putLong("max_duration", maxWatchMs)
                .send();
        LG.d("author client show groupId = " + item.getGroupId() + ", duration = " + eventCursor + ", maxDuration = " + maxWatchMs);
    }
}
