// Stand-in for the red-packet (LuckyCat) reward SDK's customisation hooks: each default does nothing.
package com.bytedance.pangrowthsdk.luckycat.api.basic;

import android.content.Context;

import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthDefaultPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.mode.DpSDKClickType;

import java.util.Map;

public abstract class AbsRedPackageCustomFunc {
    public IPangrowthPendantClickListener pendantClickListenerProvider() {
        return null;
    }

    public IPangrowthDefaultPendantClickListener pendantDefaultClickListenerProvider() {
        return null;
    }

    public void updateRedPackageState(boolean state) {
    }

    public AbsExcitingAdEventCallback excitingAdEventCallbackProvider() {
        return null;
    }

    public boolean openSchema(Context context, String schema) {
        return false;
    }

    public void clickDPButton(Context context, DpSDKClickType clickType, Map<String, String> params) {
    }

    public void clickMicroAppButton(Context context, String appId) {
    }
}
