package selnetec;

import com.bytedance.sdk.dp.DPWidgetGridParams;

import app.live.model.DrawItem;
import event.EventBuilder;

/** The grid's own events: a pull to refresh, and how long a card stayed in view. */
final class GridReporter {

    private static final GridReporter INSTANCE = new GridReporter();

    static GridReporter getInstance() {
        return INSTANCE;
    }

    void reportRefresh(DPWidgetGridParams params, String category) {
        EventBuilder.create(category, "category_refresh", params == null ? "" : params.mScene, null)
                .put("refresh_type", "pull")
                .send();
    }

    void reportStay(String category, DrawItem item, long stayTime, long totalStayTime, String scene) {
        if (item == null) {
            return;
        }
        EventBuilder.create(category, "client_show", scene, null)
                .put("group_id", item.getGroupId())
                .put("duration", stayTime)
                .put("max_duration", totalStayTime)
                .send();
    }
}
