/*
 * Native data for one item. When entered, it passes the item, the configured position id and local
 * scene, and the caller's params to DPDrawPlayActivity.s, then records a click and a detail entry.
 */
package universal;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.core.bunative.BaseNativeData;

import app.live.model.DrawItem;
import config.AppConfig;
import dp.report.EventReporter;
import stats.StatsTracker;

public class UniversalNativeData extends BaseNativeData {

  private final StatsTracker reporter;
  private final DPWidgetUniversalParams params;

  public UniversalNativeData(DrawItem feed, String category, DPWidgetUniversalParams p) {
    super(feed, category);
    this.params = p;
    // Built after super has run, so the tracker is given the inherited mCategory.
    reporter = new StatsTracker(null, mCategory, "universal_interface", null);
  }

  @Override
  public void enterDetail() {
    // Without an item there is nothing to pass on or report.
    if (mFeed == null) {
      return;
    }
    String posId = AppConfig.getInstance().getPosId();
    String localScene = AppConfig.getInstance().getLocalScene();
    DPDrawPlayActivity.s(mFeed, posId, localScene, params.mScene, params.mListener, params.mAdListener, params.mDisableLuckView);
    EventReporter.reportClick("video_universal_interface", params.mComponentPosition, params.mScene, mFeed, null);
    reporter.onEnterDetail(params.mScene);
  }

}
