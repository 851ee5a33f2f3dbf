package detail;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import app.live.model.DrawItem;

/**
 * What the news detail screen opens: the item, its channel and the widget's params (whose
 * listener hears the detail enter and exit).
 */
public class NewsDetailParams {
    public DrawItem item;
    public String category;
    public DPWidgetNewsParams widgetParams;
    public boolean related;
    public long fromGroupId;

    public static NewsDetailParams obtain() {
        return new NewsDetailParams();
    }

    /** Whether the detail is opened from another article's related list, and from which group. */
    public NewsDetailParams setRelated(boolean related, long fromGroupId) {
        this.related = related;
        this.fromGroupId = fromGroupId;
        return this;
    }

    public NewsDetailParams setCategory(String category) {
        this.category = category;
        return this;
    }

    public NewsDetailParams setItem(DrawItem item) {
        this.item = item;
        return this;
    }

    public NewsDetailParams setWidgetParams(DPWidgetNewsParams params) {
        this.widgetParams = params;
        return this;
    }
}
