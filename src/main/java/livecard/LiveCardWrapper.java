/*
 * Keeps one live-card view and forwards every operation on it to LiveService, looked up from
 * ServiceManager on each call. create asks the service to build a new view for a context, scene
 * and background, while wrap reuses a view made elsewhere; attach, render and setVisible then act
 * on that held view.
 */
package livecard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.utils.service.ServiceManager;

import live.LiveService;

public class LiveCardWrapper {

    private View view;
    private LiveCardWrapper(View view) {
        this.view = view;
    }

    public static LiveCardWrapper create(Context context, int scene, int background) {
        LiveService service = ServiceManager.getInstance().getService(LiveService.class);
        View view = service.createView(context, scene, background);
        return new LiveCardWrapper(view);
    }

    public static LiveCardWrapper wrap(View view) {
        return new LiveCardWrapper(view);
    }

    public void attach() {
        LiveService service = ServiceManager.getInstance().getService(LiveService.class);
        service.attach(view);
    }

    /**
     * All arguments are passed through unchanged, together with the held view.
     */
    public void render(String title, String desc, String coverUrl, String url, boolean playing, boolean isReporting, boolean bizReport) {
        LiveService service = ServiceManager.getInstance().getService(LiveService.class);
        service.render(view, title, desc, coverUrl, url, playing, isReporting, bizReport);
    }

    public void setVisible(boolean visible) {
        LiveService service = ServiceManager.getInstance().getService(LiveService.class);
        service.setVisible(view, visible);
    }

    /**
     * Returns the held view as given to wrap or returned by the service; it is marked nullable.
     */
    @Nullable
    public View getView() {
        return view;
    }
}
