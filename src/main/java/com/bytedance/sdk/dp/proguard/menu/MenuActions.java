package com.bytedance.sdk.dp.proguard.menu;

/** The action names of the pages' menus. */
public final class MenuActions {

    private MenuActions() {
    }

    /** Hears the action chosen in a menu ("block", "unblock", "privacy_setting"...). */
    public interface OnSelect {
        void onAction(String action);
    }
}
