/*
 * Bridges callbacks from the reward SDK to an optional app-supplied AbsRedPackageFunc. Void
 * notifications first run the base class behavior and then reach the delegate when one exists.
 * openSchema instead uses either the delegate or the base class, never both. Listener providers
 * prefer what the delegate supplies and otherwise return a listener held here. The ad event
 * callback is returned exactly as passed to the constructor, which may be null.
 */
package app.sdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc;
import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthDefaultPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;
import com.bytedance.pangrowthsdk.luckycat.api.basic.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.mode.DpSDKClickType;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;

import java.util.Map;

/**
 * SDK to APP
 */
public class RedPackageFuncAdapter extends AbsRedPackageCustomFunc {

    /**
     * May be null; each method that forwards to it checks for null first, so the adapter still
     * works with base behavior alone.
     */
    private AbsRedPackageFunc delegate;

    private AbsExcitingAdEventCallback adEventCallback;

    /**
     * Built on the first call to pendantDefaultClickListenerProvider and reused afterwards.
     */
    private com.bytedance.pangrowth.dpsdk.h_2 defaultClickListener;

    public RedPackageFuncAdapter(AbsRedPackageFunc delegate, AbsExcitingAdEventCallback adEventCallback) {
        this.delegate = delegate;
        this.adEventCallback = adEventCallback;
    }

    /**
     * Fallback for when the delegate offers no pendant listener. It opens a schema page with the
     * title bar and status bar hidden, and reports the click as handled whatever isShowRedPacket
     * is.
     */
    private IPangrowthPendantClickListener pendantClickListener = new IPangrowthPendantClickListener() {
        @Override
        public boolean onPangrowthPendantClick(Context context, boolean isShowRedPacket) {
            LuckyCatSDK.openSchema(context,
                    new SchemaModel.Builder().setPageType(2).setHideBar(true).setHideStatusBar(true).setNeedEncode(true)
                    .build());
            return true;
        }
    };

    @Override
    public void clickDPButton(Context context, DpSDKClickType clickType, Map<String, String> extra) {
        // Base handling runs before the delegate sees the click; the same order holds in
        // clickMicroAppButton and updateRedPackageState.
        super.clickDPButton(context, clickType, extra);
        Log.d("funcAdapter", "clickDPButton?" + (delegate != null));
        if (delegate != null) {
            delegate.clickDPButton(context, clickType, extra);
        }
    }

    @Override
    public void clickMicroAppButton(Context context, String schema) {
        super.clickMicroAppButton(context, schema);
        Log.d("funcAdapter", "clickMicroAppButton?" + (delegate != null) + " schema:" + schema);
        if (delegate != null) {
            delegate.clickMicroAppButton(context, schema);
        }
    }

    @Override
    public AbsExcitingAdEventCallback excitingAdEventCallbackProvider() {
        Log.d("funcAdapter", "mAdCallback?" + (adEventCallback != null));
        return adEventCallback;
    }

    @Override
    public boolean openSchema(Context context, String schema) {
        Log.d("funcAdapter", "openSchema?" + (delegate != null));
        if (delegate != null) {
            // The delegate's return value alone decides whether the schema counts as handled; the
            // base implementation is not called here.
            return delegate.openSchema(context, schema);
        } else {
            return super.openSchema(context, schema);
        }
    }

    @Override
    public IPangrowthPendantClickListener pendantClickListenerProvider() {
        Log.d("funcAdapter", "ClickListener?" + (delegate != null));
        // A null listener from the delegate is not passed on; the adapter's own
        // pendantClickListener is returned in its place.
        if (delegate != null && delegate.pendantClickListenerProvider() != null) {
            return delegate.pendantClickListenerProvider();
        } else {
            return pendantClickListener;
        }
    }

    @Override
    public IPangrowthDefaultPendantClickListener pendantDefaultClickListenerProvider() {
        Log.d("funcAdapter", "DefaultListener?" + (defaultClickListener != null));
        // Lazily created, so every later call returns this same instance.
        if (defaultClickListener == null) {
            defaultClickListener = new com.bytedance.pangrowth.dpsdk.h_2();
        }
        return defaultClickListener;
    }

    @Override
    public void updateRedPackageState(boolean state) {
        super.updateRedPackageState(state);
        Log.d("funcAdapter", "updateRedPackageState?" + (delegate != null));
        if (delegate != null) {
            delegate.updateRedPackageState(state);
        }
    }
}
