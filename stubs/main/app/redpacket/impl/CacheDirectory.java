// Stand-in for the red-packet SDK's repackaged HTTP client pieces (cache folder): the app's cache dir.
package app.redpacket.impl;

import android.content.Context;

import java.io.File;

public class CacheDirectory {
    public static File get(Context context) {
        return new File(context.getCacheDir(), "redpacket_http");
    }
}
