package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store (access_token, invit, flags...), over SharedPreferences. */
public class PrefsStore {
    private static PrefsStore instance;
    private final Context app;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences("ydlxx", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) instance = new PrefsStore(context);
        return instance;
    }

    public static PrefsStore getStore(Context context) {
        return getInstance(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String get(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void delete(String key) {
        prefs.edit().remove(key).apply();
    }
}
