/*
 * Widget without a view that fetches items through a UniversalPresenter and exposes them as native
 * data objects. start creates the presenter, hands it this widget and the params, and loads. On
 * success the presenter calls setFeeds before it invokes the callback, and getApiDatas then wraps
 * each stored item with this scene and these params. refresh reuses that presenter, so start must
 * have run first.
 */
package universal;

import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.List;

import ad.AdManager;
import app.live.model.DrawItem;
import dp.report.EventReporter;
import app.widget.BaseWidget;

public class UniversalFeed extends BaseWidget {

  private List<DrawItem> feeds;
  private String scene;
  private DPWidgetUniversalParams params;
  private IDPWidgetFactory.Callback callback;
  private UniversalPresenter presenter;

  public UniversalFeed(String scene, DPWidgetUniversalParams params,
      IDPWidgetFactory.Callback callback) {
    this.scene = scene;
    this.params = params;
    this.callback = callback;
  }

  public void start() {
    presenter = new UniversalPresenter();
    presenter.setFeed(this);
    presenter.setParams(params);
    presenter.load(callback);
  }

  public void setFeeds(@NonNull List<DrawItem> feeds) {
    this.feeds = feeds;
  }

  @Override
  public void destroy() {
    if (params != null) {
      // Ad state is keyed by the params object's hash code, so destroy clears the entry tied to
      // these params.
      AdManager.getInstance().remove(params.hashCode());
    }
  }

  @Override
  public View getView() {
    return null;
  }

  @Override
  public List<IDPNativeData> getApiDatas() {
    List<IDPNativeData> nativeData = new ArrayList<>();
    if (feeds != null) {
      for (DrawItem feed : feeds) {
        UniversalNativeData data = new UniversalNativeData(feed, scene, params);
        nativeData.add(data);
      }
    }
    return nativeData;
  }

  @Override
  public void refresh() {
    super.refresh();
    presenter.load(callback);
  }

  @Override
  public void reportShow() {
    super.reportShow();
    // Only the first item is reported, or null when nothing has loaded yet; params must be
    // non-null here.
    EventReporter.reportComponentShow("video_universal_interface", params.mComponentPosition, params.mScene,
        feeds != null && !feeds.isEmpty() ? feeds.get(0) : null, null);
  }

}
