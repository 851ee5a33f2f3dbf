/*
 * Wraps a View, given directly or obtained from the live service, so callers hold one object for
 * the view and its service calls. Release and listener registration go to the ILiveService looked
 * up from ServiceManager on each call, not to the wrapped view.
 */
package livecard;

import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.utils.service.ServiceManager;

import liveservice.ILiveService;
import liveview.LiveViewListener;

/**
 * 对Service获取到的View统一包装
 */
public class ViewServiceWrapper {

    private View view;

    private ViewServiceWrapper(View view) {
        this.view = view;
    }

    public static ViewServiceWrapper wrap(View view) {
        return new ViewServiceWrapper(view);
    }

    /**
     * Asks the live service for the view matching this docking value; the wrapper keeps whatever
     * comes back.
     */
    public static ViewServiceWrapper fromService(String docking) {
        View v = ServiceManager.getInstance().getService(ILiveService.class).getLiveView(docking);
        return new ViewServiceWrapper(v);
    }

    public void release() {
        ServiceManager.getInstance().getService(ILiveService.class).release();
    }

    public void registerCallback(LiveViewListener<Boolean> listener) {
        ServiceManager.getInstance().getService(ILiveService.class).addListener(listener);
    }

    /**
     * May be null, as the annotation declares.
     */
    @Nullable
    public View getView() {
        return view;
    }

    public void unregisterCallback(LiveViewListener<Boolean> listener) {
        ServiceManager.getInstance().getService(ILiveService.class).removeListener(listener);
    }
}
