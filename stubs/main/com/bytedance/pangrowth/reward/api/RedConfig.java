// Stand-in for the reward SDK (Pangrowth)'s red-packet settings.
package com.bytedance.pangrowth.reward.api;

import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;

public class RedConfig {
    private AbsRedPackageFunc catFunction;
    private boolean needPrecreate;
    private Object debugSettings;
    private IAccountService accountService;
    private RedPacketConfig redPacketConfig;

    public AbsRedPackageFunc getCatFunction() {
        return catFunction;
    }

    public boolean isNeedPrecreate() {
        return needPrecreate;
    }

    public Object getDebugSettings() {
        return debugSettings;
    }

    public IAccountService getAccountService() {
        return accountService;
    }

    public RedPacketConfig getRedPacketConfig() {
        return redPacketConfig;
    }

    public static class RedPacketConfig {
        public boolean autoShowRedPacket() {
            return false;
        }
    }
}
