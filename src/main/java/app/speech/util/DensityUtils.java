package app.speech.util;

import android.util.TypedValue;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class DensityUtils {
    // dp转px
    public static int dpToPx(float dp) {
        // Uses the SDK context's display metrics. The result is truncated, so 1.5 dp at density
        // 3.0 gives 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, SpeechVoiceSdk.getAdManger().getContext().getResources().getDisplayMetrics());
    }

}
