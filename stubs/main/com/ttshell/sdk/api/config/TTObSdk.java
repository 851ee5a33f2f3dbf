/* Stand-in for the "ttshell" SDK entry (TTObSdk). */
package com.ttshell.sdk.api.config;

public class TTObSdk {
    private static final TTObManager MANAGER = new TTObManager();

    public static TTObManager getAdManager() {
        return MANAGER;
    }
}
