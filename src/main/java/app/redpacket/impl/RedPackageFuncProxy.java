/*
 * Wraps another AbsRedPackageCustomFunc, logging each call with whether a delegate is present and
 * then forwarding it. With no delegate, the provider methods fall back to the superclass results,
 * openSchema returns false, and the void methods do nothing beyond logging. The wrapped object is
 * fixed at construction.
 */
package app.redpacket.impl;

import android.content.Context;

import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthDefaultPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;
import com.bytedance.pangrowthsdk.luckycat.api.basic.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.mode.DpSDKClickType;

import java.util.Map;

public class RedPackageFuncProxy extends AbsRedPackageCustomFunc {
    /**
     * Null is allowed; every method checks it before use rather than failing.
     */
    private final AbsRedPackageCustomFunc delegate;
    
    public RedPackageFuncProxy(AbsRedPackageCustomFunc delegate) {
        this.delegate = delegate;
    }

    @Override
    public IPangrowthPendantClickListener pendantClickListenerProvider() {
        // The log ends with true when a delegate exists, e.g.
        // "IPangrowthPendantClickListener:true".
        AdLogger.info("RedPackageFun",
                "IPangrowthPendantClickListener:" + (delegate != null));
        if (this.delegate != null) {
            return this.delegate.pendantClickListenerProvider();
        } else {
            // Without a delegate, callers get the same answer as an unmodified
            // AbsRedPackageCustomFunc.
            return super.pendantClickListenerProvider();
        }
    }

    @Override
    public IPangrowthDefaultPendantClickListener pendantDefaultClickListenerProvider() {
        AdLogger.info("RedPackageFun",
                "IPangrowthDefaultPendantClickListener:" + (delegate != null));
        if (this.delegate != null) {
            return this.delegate.pendantDefaultClickListenerProvider();
        } else {
            return super.pendantDefaultClickListenerProvider();
        }
    }

    @Override
    public void updateRedPackageState(boolean i) {
        // For example, updateRedPackageState(true) with no delegate logs "updateRedPackage:true
        // mRedFunction:false" and returns with no further effect.
        AdLogger.info("RedPackageFun",
                "updateRedPackage:" + i + " mRedFunction:" + (delegate != null));
        if (this.delegate != null) {
            this.delegate.updateRedPackageState(i);
        }
    }

    @Override
    public AbsExcitingAdEventCallback excitingAdEventCallbackProvider() {
        AdLogger.info("RedPackageFun",
                "excitingAdEventCallbackProvider:" + (delegate != null));
        if (this.delegate != null) {
            return this.delegate.excitingAdEventCallbackProvider();
        } else {
            return super.excitingAdEventCallbackProvider();
        }
    }

    @Override
    public boolean openSchema(Context context, String url) {
        AdLogger.info("RedPackageFun",
                "openSchema:" + url + " mRedFunction:" + (delegate != null));
        if (this.delegate != null) {
            return this.delegate.openSchema(context, url);
        } else {
            // With no delegate to open the URL, false is returned here instead of a superclass
            // result.
            return false;
        }
    }

    @Override
    public void clickDPButton(Context context, DpSDKClickType clickType, Map<String, String> params) {
        // Here "context==true" means the context is null, not that it exists.
        AdLogger.info("RedPackageFun",
                "clickDPButton type=" + clickType + " context==" + (context == null) + " mRedFunction:" + (delegate != null));
        if (this.delegate != null) {
            this.delegate.clickDPButton(context, clickType, params);
        }
    }

    @Override
    public void clickMicroAppButton(Context context, String appId) {
        AdLogger.info("RedPackageFun",
                "clickMicroAppButton:" + appId + " mRedFunction:" + (delegate != null));
        if (this.delegate != null) {
            this.delegate.clickMicroAppButton(context, appId);
        }
    }
}
