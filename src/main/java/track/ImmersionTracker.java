package track;

import android.view.View;

import java.util.Map;

import event.EventBuilder;

/** Measures how long the user stays immersed in a page and logs it when the stay ends. */
public class ImmersionTracker {

    private final View root;
    private String category;
    private final String page;
    private final Map<String, Object> params;
    private String enterFrom = "click_category";
    private String scene;
    private long start = -1;

    public ImmersionTracker(View root, String category, String page, Map<String, Object> params) {
        this.root = root;
        this.category = category;
        this.page = page;
        this.params = params;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public void start(String scene) {
        this.scene = scene;
        start = System.currentTimeMillis();
    }

    public void stop() {
        if (start < 0 || root == null) {
            return;
        }
        EventBuilder.create(category, "stay_" + page, scene, params)
                .putString("enter_from", enterFrom)
                .putLong("duration", System.currentTimeMillis() - start)
                .send();
        start = -1;
    }
}
