package stats;

import android.os.SystemClock;

import java.util.Map;

import event.EventBuilder;

/**
 * Stay and scroll statistics of one list page: start/stop measure the stay ("stay_page"), the
 * first scroll of each stay sends "list_scroll", reportEnter sends "enter_category".
 */
public class StatsTracker {

    private final String pageSource;
    private final String category;
    private final String scene;
    private final Map<String, Object> extra;
    private long startTime = -1;
    private boolean scrolled;
    private String lastScene;

    public StatsTracker(String pageSource, String category, String scene, Map<String, Object> extra) {
        this.pageSource = pageSource;
        this.category = category;
        this.scene = scene;
        this.extra = extra;
    }

    private EventBuilder event(String name, String widgetScene) {
        return EventBuilder.create(category, name, widgetScene, extra)
                .putString("list_scene", scene)
                .putString("page_source", pageSource);
    }

    public void start(String widgetScene) {
        startTime = SystemClock.elapsedRealtime();
        scrolled = false;
        lastScene = widgetScene;
    }

    public void stop() {
        if (startTime < 0) {
            return;
        }
        event("stay_page", lastScene).putLong("duration", SystemClock.elapsedRealtime() - startTime).send();
        startTime = -1;
    }

    public void onScroll(String widgetScene) {
        if (!scrolled) {
            scrolled = true;
            event("list_scroll", widgetScene).send();
        }
    }

    /** A tap on an item that opens its detail page. */
    public void onEnterDetail(String widgetScene) {
        event("enter_detail", widgetScene).send();
    }

    public void reportClick(String widgetScene) {
        onEnterDetail(widgetScene);
    }

    public void reportEnter(String widgetScene) {
        event("enter_category", widgetScene).send();
    }
}
