// Stand-in for the red-packet (LuckyCat) SDK's account.
package com.bytedance.pangrowthsdk.luckycat.api.mode;

public class PangrowthAccount {
    private long userId;
    private boolean login;
    private String sessionId;

    public long getUserId() {
        return userId;
    }

    public boolean isLogin() {
        return login;
    }

    public String getSessionId() {
        return sessionId;
    }
}
