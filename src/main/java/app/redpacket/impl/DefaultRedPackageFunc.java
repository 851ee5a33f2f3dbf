/*
 * Supplies fallback red-packet callbacks that each write a debug log under the "RedPackageFun" tag
 * and then do nothing more. The pendant providers return null, openSchema returns false, and the
 * click and state methods return after logging; excitingAdEventCallbackProvider alone defers to
 * the superclass result.
 */
package app.redpacket.impl;

import android.content.Context;

import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthDefaultPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;
import com.bytedance.pangrowthsdk.luckycat.api.basic.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.mode.DpSDKClickType;

import java.util.Map;

public class DefaultRedPackageFunc extends AbsRedPackageCustomFunc {
    @Override
    public IPangrowthPendantClickListener pendantClickListenerProvider() {
        AdLogger.debug("RedPackageFun", "pendantClickListenerProvider() 默认空实现 ");
        return null;
    }

    @Override
    public IPangrowthDefaultPendantClickListener pendantDefaultClickListenerProvider() {
        AdLogger.debug("RedPackageFun", "pendantDefaultClickListenerProvider() 默认空实现 ");
        return null;
    }

    @Override
    public void updateRedPackageState(boolean i) {
        AdLogger.debug("RedPackageFun", "updateRedPackageState() 默认空实现 " + i);
    }

    @Override
    public AbsExcitingAdEventCallback excitingAdEventCallbackProvider() {
        AdLogger.debug("RedPackageFun", "excitingAdEventCallbackProvider() 默认空实现 ");
        return super.excitingAdEventCallbackProvider();
    }

    @Override
    public boolean openSchema(Context context, String url) {
        AdLogger.debug("RedPackageFun", "openSchema() 默认空实现");
        return false;
    }

    @Override
    public void clickDPButton(Context context, DpSDKClickType clickType, Map<String, String> params) {
        AdLogger.debug("RedPackageFun", "clickDPButton() 默认空实现");
    }

    @Override
    public void clickMicroAppButton(Context context, String appId) {
        AdLogger.debug("RedPackageFun", "clickMicroAppButton() 默认空实现");
    }
}
