/* Stand-in for Pangle's "vf" SDK entry (TTVfSdk). */
package com.bykv.vk.openvk;

public class TTVfSdk {
    private static final TTVfManager MANAGER = new TTVfManager();

    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
