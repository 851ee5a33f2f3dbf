package dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

import app.dialog.BaseVoiceDialog;

/**
 * Asks the user who closes a task page once too often whether to give the reward up (confirm) or
 * go on with the task (cancel).
 */
public class ExitDialog extends BaseVoiceDialog {

    public final TextView titleView;
    public final TextView messageView;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public ExitDialog(Context context, String rewardInfo) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_exit);
        setCancelable(false);
        titleView = findViewById(R.id.xlx_voice_tv_title);
        messageView = findViewById(R.id.xlx_voice_tv_content);
        titleView.setText(String.format("确定放弃%s吗？", rewardInfo));
        findViewById(R.id.xlx_voice_tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        findViewById(R.id.xlx_voice_tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
    }
}
