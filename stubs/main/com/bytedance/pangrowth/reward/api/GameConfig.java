// Stand-in for the reward SDK (Pangrowth)'s mini-game settings.
package com.bytedance.pangrowth.reward.api;

import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;

public class GameConfig {
    public IAccountService getGameLoginService() {
        return null;
    }

    public Object getGameProvider() {
        return null;
    }

    public String getExcitingVideoId() {
        return null;
    }

    public boolean isHideFeedbackMenu() {
        return false;
    }

    public boolean isHideShareMenu() {
        return false;
    }

    public int getExpressViewAcceptedHeight() {
        return 0;
    }

    public int getExpressViewAcceptedWidth() {
        return 0;
    }

    public int getImageAcceptedHeight() {
        return 0;
    }

    public int getImageAcceptedWith() {
        return 0;
    }

    public String getSiteId() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public String getHostAppName() {
        return null;
    }

    public int getVersionCode() {
        return 0;
    }

    public String getVersionName() {
        return null;
    }

    public String getFileProviderAuthority() {
        return null;
    }
}
