package com.bytedance.sdk.dp.proguard.draw;

import java.util.Map;

import app.live.model.DrawItem;
import event.EventBuilder;

/** The draw page's own events: show, stay, refresh, load more, the menu and the comment page. */
class DrawEventLogger {

    private String scene;
    private String category;
    private Map<String, Object> params;

    void init(String scene, String category, Map<String, Object> params) {
        this.scene = scene;
        this.category = category;
        this.params = params;
    }

    void reset() {
        scene = null;
        category = null;
        params = null;
    }

    private EventBuilder event(String name, int from, DrawItem item) {
        EventBuilder b = EventBuilder.create(category, name, scene, params).putInt("from", from);
        if (item != null) {
            b.putLong("group_id", item.getGroupId());
        }
        return b;
    }

    void logShow(int from, String tab, DrawItem item) {
        event("draw_show", from, item).putString("tab", tab).send();
    }

    void logStay(int from, long duration, DrawItem item) {
        event("draw_stay", from, item).putLong("duration", duration).send();
    }

    void logRefresh(int from) {
        event("draw_refresh", from, null).send();
    }

    void logLoadMore(int from, String tab, DrawItem item) {
        event("draw_load_more", from, item).putString("tab", tab).send();
    }

    void logMenuClick(String action, DrawItem item, int from, int fromType) {
        event(action, from, item).putInt("from_type", fromType).send();
    }

    void logMoreShow(DrawItem item, int from, int fromType) {
        event("click_more", from, item).putInt("from_type", fromType).send();
    }

    void logDislike(DrawItem item, int from, int fromType) {
        event("rt_dislike", from, item).putInt("from_type", fromType).send();
    }

    void logCommentClose(DrawItem item, int from, int fromType, long duration) {
        event("comment_close", from, item).putInt("from_type", fromType).putLong("duration", duration).send();
    }

    void logOfflineShow(int loadCount, int cachedCount, int position) {
        event("offline_show", 0, null).putInt("load_count", loadCount).putInt("cached_count", cachedCount)
                .putInt("position", position).send();
    }
}
