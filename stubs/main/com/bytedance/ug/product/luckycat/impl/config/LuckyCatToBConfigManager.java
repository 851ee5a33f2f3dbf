// Stand-in for the red-packet (LuckyCat) SDK's config holder: no account is logged in.
package com.bytedance.ug.product.luckycat.impl.config;

public class LuckyCatToBConfigManager {
    private static final LuckyCatToBConfigManager INSTANCE = new LuckyCatToBConfigManager();

    public static LuckyCatToBConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }
}
