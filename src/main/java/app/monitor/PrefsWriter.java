package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores args as a string in SharedPreferences; methodName packs the preferences file name and the
 * key, joined by a separator obtained from AdSettings.invoke.
 */
final class PrefsWriter extends CallDispatcher.CallHandler {
    @Override
    public Object call(int dispatchId, long handle, String methodName, Object args) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        String value = (String) args;
        String[] parts = methodName.split((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{24, 125}));
        String prefsName = parts[0];
        // If methodName lacks the separator, this index throws ArrayIndexOutOfBoundsException.
        String key = parts[1];
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putString(key, value);
        editor.commit();
        return null;
    }
}
