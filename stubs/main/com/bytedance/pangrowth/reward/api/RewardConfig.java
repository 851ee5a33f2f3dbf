// Stand-in for the reward SDK (Pangrowth)'s start settings.
package com.bytedance.pangrowth.reward.api;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.sdk.dp.DPSdkConfig;

public class RewardConfig {
    private String appId;
    private boolean debug;
    private boolean initDpSDK;
    private boolean initMicroGame;
    private String mockSessionId;
    private VideoConfig videoConfig;
    private GameConfig gameConfig;
    private RedConfig redConfig = new RedConfig();
    private AbsExcitingAdEventCallback adVideoEventCallback;

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isInitDpSDK() {
        return initDpSDK;
    }

    public boolean isInitMicroGame() {
        return initMicroGame;
    }

    public String getMockSessionId() {
        return mockSessionId;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public RedConfig getRedConfig() {
        return redConfig;
    }

    public AbsExcitingAdEventCallback getAdVideoEventCallback() {
        return adVideoEventCallback;
    }

    public static class VideoConfig {
        private DPSdkConfig.InitListener initListener;
        private String configName;
        private String dpPartner;
        private String dpSecureKey;

        public DPSdkConfig.InitListener getInitListener() {
            return initListener;
        }

        public String getConfigName() {
            return configName;
        }

        public String getDpPartner() {
            return dpPartner;
        }

        public String getDpSecureKey() {
            return dpSecureKey;
        }
    }
}
