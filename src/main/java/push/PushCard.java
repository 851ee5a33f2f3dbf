/*
 * Widget handed to the caller for one feed item. It exposes the item's title, author, comment
 * count and publish time, builds its card view on the first request for it, shows that view, and
 * reports shows.
 */
package push;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.IDPNativeData;

import java.util.ArrayList;
import java.util.List;

import app.live.model.DrawItem;
import app.widget.BaseWidget;
import ad.AdManager;
import dp.report.EventReporter;

class PushCard extends BaseWidget {

    private String category;
    private DrawItem feed;
    private DPWidgetInnerPushParams params;
    private PushCardView view;

    public PushCard(DrawItem feed, DPWidgetInnerPushParams params, String scene) {
        this.feed = feed;
        this.params = params;
        this.category = scene;
    }

    @Override
    public void destroy() {
        // Releases whatever AdManager holds under the hash code of this card's params.
        if (null != params) {
            AdManager.getInstance().release(params.hashCode());
        }
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        // A null feed yields an empty list rather than null.
        List<IDPNativeData> list = new ArrayList<>();
        if (null != feed) {
            list.add(new PushNativeData(feed, category, params));
        }
        return list;
    }

    @Override
    public int getCommentCount() {
        return null != feed ? feed.getCommentCount() : 0;
    }

    @Override
    public long getPublishTime() {
        // The multiplication runs in long arithmetic, so e.g. 1700000000 becomes 1700000000000
        // with no int overflow; a null feed gives 0.
        return null != feed ? feed.getPublishTime() * 1000L : 0;
    }

    @Override
    public String getTitle() {
        return null != feed ? feed.getTitle() : "";
    }

    @Override
    public String getUserName() {
        if (null != feed && null != feed.getUser()) {
            return feed.getUser().getName();
        }
        return "";
    }

    @Override
    public View getView() {
        // The view is built once and reused, so binding and the click listener are set up only on
        // the first call.
        if (null == view) {
            view = PushCardView.create(params, feed, category);
        }
        return view;
    }

    @Override
    public void reportShow() {
        super.reportShow();
        EventReporter.reportComponentShow("video_inner_push", params.mComponentPosition, params.mScene, feed, null);
    }

    @Override
    public void showInnerPush() {
        super.showInnerPush();
        // If getView was never called there is no view, so only the base class behaviour runs.
        if (null != view) {
            view.show();
        }
    }
}
