/* Stand-in for the "ttshell" ad manager (TTObSdk.getAdManager()). */
package com.ttshell.sdk.api.config;

import android.content.Context;

import com.ttshell.sdk.api.TTObNative;

public class TTObManager {
    TTObManager() {
    }

    public TTObNative createObNative(Context context) {
        return new TTObNative(context);
    }
}
