// Stand-in for the reward SDK's ad helpers (load reporter): writes to logcat.
package v2;

import android.util.Log;

public class AdEventReporter {
    public static void reportLoadError(int code, String message, String rit) {
        Log.w("AdEventReporter", "load error " + code + " " + message + " rit:" + rit);
    }

    public static void reportLoadSuccess(String rit) {
        Log.i("AdEventReporter", "load success rit:" + rit);
    }
}
