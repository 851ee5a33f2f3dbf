package app.speech.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

/** The module's saved settings (one SharedPreferences file). */
public class PrefsHolder {
    private static final String NAME = "xlx_voice_sdk";

    public static SharedPreferences getPreferences() {
        return SpeechVoiceSdk.getAdManger().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Whether the experience guide has not been opened by a click yet. */
    public static boolean isFirstShow() {
        return getPreferences().getBoolean("is_first_show", true);
    }

    public static void setFirstShow(boolean firstShow) {
        getPreferences().edit().putBoolean("is_first_show", firstShow).apply();
    }

    /** The ad's pages were all closed (set when they close, read by the next ad's pages). */
    public static void setAdClosed(boolean closed) {
        getPreferences().edit().putBoolean("is_ad_closed", closed).apply();
    }
}
