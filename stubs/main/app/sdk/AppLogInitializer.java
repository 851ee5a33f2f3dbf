// Stand-in for the reward SDK (Pangrowth)'s app log start: the app log stand-in needs none.
package app.sdk;

import android.content.Context;

public class AppLogInitializer {
    public static void prepare(Context context) {
    }

    public static void init(Context context, int appId) {
    }
}
