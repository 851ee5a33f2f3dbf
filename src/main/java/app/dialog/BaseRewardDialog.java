/*
 * Base for full-screen reward dialogs. The constructor inflates the subclass layout, makes the
 * dialog non-cancelable, then runs init, which calls findViews before setListeners. Because this
 * all runs inside the base constructor, fields a subclass assigns in its own constructor are still
 * unset while findViews and setListeners run.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.meltara.speech.voicereadsdk.R;

public abstract class BaseRewardDialog extends BaseVoiceDialog {

    public final String rewardName;
    public View.OnClickListener onConfirmClickListener;
    public View.OnClickListener onCancelClickListener;

    public BaseRewardDialog(@NonNull Context context, String rewardName) {
        super(context, R.style.xlx_voice_dialog);

        // Assigned before init so a subclass's setListeners can already read it.
        this.rewardName = rewardName;

        setContentView(getLayoutId());
        setCancelable(false);
        init();
    }

    public abstract int getLayoutId();

    public void init() {
        findViews();
        setListeners();
    }

    public abstract void setListeners();

    public abstract void findViews();

    @Override
    public void show() {
        // The window is sized to match its parent only after super.show; any failure here,
        // including a null window, is swallowed.
        try {
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        } catch (Throwable ignored) {
        }
    }
}
