package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.meltara.speech.voicereadsdk.R;

/** The module's dialogs: the module's dialog style unless another is given. */
public class BaseVoiceDialog extends Dialog {
    public BaseVoiceDialog(Context context) {
        this(context, R.style.xlx_voice_dialog);
    }

    public BaseVoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
