// Stand-in for the carrier one-click sign-in SDK's logger.
package com.cmic.gen.sdk.e;

import android.util.Log;

public class c_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
