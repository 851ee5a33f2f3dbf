// Stand-in for the mini-game SDK: not in this build, it keeps what it is given.
package com.bytedance.pangolin.game;

import android.app.Application;

import com.bytedance.pangolin.game.user.UserInfo;

public class PangrowthGameSDK {
    private static PangrowthGameConfig config;
    private static UserInfo userInfo;

    public static void init(Application application, PangrowthGameConfig gameConfig) {
        config = gameConfig;
    }

    public static void updateUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
