// Stand-in for the red-packet (LuckyCat) reward SDK's state: the customisation hooks it was started with (none here) and the user id check.
package com.bytedance.pangrowthsdk.luckycat.impl;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;

public class RedPackageManager {
    private static final RedPackageManager INSTANCE = new RedPackageManager();
    private AbsRedPackageCustomFunc packageFunc;

    public static RedPackageManager getInstance() {
        return INSTANCE;
    }

    public AbsRedPackageCustomFunc getPackageFunc() {
        return packageFunc;
    }

    public boolean isValidUserId(long userId) {
        return userId > 0;
    }
}
