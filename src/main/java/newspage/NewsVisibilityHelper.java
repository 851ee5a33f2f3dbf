package newspage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Whether each news widget (by its params' hash) is on screen. */
public final class NewsVisibilityHelper {

    private static final NewsVisibilityHelper INSTANCE = new NewsVisibilityHelper();
    private final Map<Integer, Boolean> visible = new ConcurrentHashMap<>();

    private NewsVisibilityHelper() {
    }

    public static NewsVisibilityHelper getInstance() {
        return INSTANCE;
    }

    public void setVisible(int widgetHash, boolean isVisible) {
        visible.put(widgetHash, isVisible);
    }

    public boolean isVisible(int widgetHash) {
        Boolean v = visible.get(widgetHash);
        return v != null && v;
    }
}
