/*
 * Native-data form of a push card item: enterDetail opens the item's detail screen and reports the
 * click both as a component event and through a tracker made for the item's category.
 */
package push;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.core.bunative.BaseNativeData;

import app.live.model.DrawItem;
import stats.StatsTracker;
import config.AppConfig;
import dp.report.EventReporter;

public class PushNativeData extends BaseNativeData {

    private final DPWidgetInnerPushParams params;
    private final StatsTracker tracker;

    public PushNativeData(DrawItem feed, String scene, DPWidgetInnerPushParams params) {
        super(feed, scene);
        this.params = params;
        // mCategory is read after super has run, so the tracker uses whatever category the base
        // constructor set.
        tracker = new StatsTracker(null, mCategory, "inapp_push", null);
    }

    @Override
    public void enterDetail() {
        // Without a feed item, nothing opens and nothing is reported.
        if (null == mFeed) {
            return;
        }
        DPDrawPlayActivity.x(mFeed, AppConfig.getInstance().getPrimaryId(), AppConfig.getInstance()
                .getSecondaryId(), params.mScene, params.mListener, params.mAdListener);
        // report
        EventReporter.reportClick("video_inner_push", params.mComponentPosition, params.mScene, mFeed, null);
        tracker.reportClick(params.mScene);
    }
}
