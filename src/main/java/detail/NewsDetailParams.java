package detail;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import app.live.model.DrawItem;

/** What the news detail page opens: the item, its channel, and the widget it came from. */
public class NewsDetailParams {

    public DrawItem mItem;
    public String mCategory;
    public DPWidgetNewsParams mWidgetParams;
    public boolean mIsRelated;
    public int mRelatedPosition;

    public static NewsDetailParams obtain() {
        return new NewsDetailParams();
    }

    public NewsDetailParams setItem(DrawItem item) {
        mItem = item;
        return this;
    }

    public NewsDetailParams setCategory(String category) {
        mCategory = category;
        return this;
    }

    public NewsDetailParams setWidgetParams(DPWidgetNewsParams params) {
        mWidgetParams = params;
        return this;
    }

    public NewsDetailParams setRelated(boolean related, int position) {
        mIsRelated = related;
        mRelatedPosition = position;
        return this;
    }
}
