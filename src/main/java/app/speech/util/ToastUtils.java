package app.speech.util;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class ToastUtils {
    /**
     * One shared toast: a new message replaces the one on screen instead of queueing behind it.
     */
    public static Toast toast;

    public static void showToast(CharSequence msg) {
        VoiceConfig voiceConfig = SpeechVoiceSdk.getAdManger().getVoiceConfig();
        // A missing config counts as "don't show", so toasts appear only when the config
        // explicitly enables them.
        boolean showToast = voiceConfig != null && voiceConfig.isShowToast();
        showToastFlagged(msg, !showToast);
    }


    /**
     * A true result suppresses the toast. Empty or null messages are never shown.
     */
    public static void showToastFlagged(CharSequence msg, boolean result) {
        if (!result && !TextUtils.isEmpty(msg)) {
            if (toast != null) {
                // Before API 27 the existing toast is reused with new text. From API 27 on, the
                // old one is cancelled and a new toast is built.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    toast.setText(msg);
                } else {
                    toast.cancel();
                    toast = Toast.makeText(SpeechVoiceSdk.getAdManger().getContext(), msg, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
            } else {
                toast = Toast.makeText(SpeechVoiceSdk.getAdManger().getContext(), msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }
    }
}
