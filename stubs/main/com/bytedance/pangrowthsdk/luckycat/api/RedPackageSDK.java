// Stand-in for the red-packet (LuckyCat) SDK's entry: keeps the config and account; its task tab is the SDK's empty page.
package com.bytedance.pangrowthsdk.luckycat.api;

import android.app.Application;

import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageConfig;
import com.bytedance.pangrowthsdk.luckycat.repackage.DefaultTaskTabFragment;

public class RedPackageSDK {
    private static RedPackageConfig config;
    private static PangrowthAccount account;
    private static boolean innerDpInitSuccess;

    public static void init(Application application, RedPackageConfig redPackageConfig) {
        config = redPackageConfig;
    }

    public static IPangrowthTaskTabFragment getFragment() {
        return new DefaultTaskTabFragment();
    }

    public static void applyAccount(PangrowthAccount pangrowthAccount) {
        account = pangrowthAccount;
    }

    public static void setInnerDpInitSuccess(boolean success) {
        innerDpInitSuccess = success;
    }
}
