package app.monitor;

import android.content.Context;

/**
 * Reads a SharedPreferences string, where methodName names the preferences file and args gives the
 * key; returns null when the key is absent.
 */
final class PrefsReader extends CallDispatcher.CallHandler {
    @Override
    public Object call(int dispatchId, long handle, String methodName, Object args) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        String key = (String) args;
        return context.getSharedPreferences(methodName, 0).getString(key, null);
    }
}
