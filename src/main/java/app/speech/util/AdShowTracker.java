/*
 * Sends the "ad_show_success_view" event only once per preference store. The flag is written
 * before the event is sent, so later calls skip reporting whether or not the first report went
 * through.
 */
package app.speech.util;

import android.content.SharedPreferences;

import tracking.EventTracker;

import java.util.HashMap;

public class AdShowTracker {
    public static void reportAdShowSuccess(String adType, String type, String source) {

        boolean isUploadAdShowSuccess = PrefsHolder.getPreferences().getBoolean("key_is_upload_ad_show_success", false);

        if (!isUploadAdShowSuccess) {
            SharedPreferences.Editor edit = PrefsHolder.getPreferences().edit();
            edit.putBoolean("key_is_upload_ad_show_success", true);
            edit.apply();

            HashMap<String, String> map = new HashMap<>();
            map.put("pageType", type);
            map.put("adType", adType);
            map.put("pageSource", source);

            EventTracker.reportEvent("ad_show_success_view", map);
        }

    }
}
