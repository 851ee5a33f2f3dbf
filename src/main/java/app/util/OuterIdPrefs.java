package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanix.xclxx.view.custom.CustomApplication;

/** Ids and flags kept for the content and ad SDKs (outerId, showAccess...). */
public class OuterIdPrefs {
    private static OuterIdPrefs instance;
    private final Context app;
    private final SharedPreferences prefs;

    private OuterIdPrefs(Context context) {
        app = context;
        prefs = context.getSharedPreferences("outer_id", Context.MODE_PRIVATE);
    }

    public static synchronized OuterIdPrefs getInstance() {
        Context app = CustomApplication.getAppContext();
        if (instance == null || instance.app != app) instance = new OuterIdPrefs(app);
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }
}
