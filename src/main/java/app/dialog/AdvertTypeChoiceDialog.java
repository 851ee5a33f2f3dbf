/*
 * Shows a dialog with two item views and reports which one was tapped through the public
 * choiceClickListener, passing 0 for the first item and 1 for the second as the which argument.
 * The listener may be assigned after construction. Taps made while it is null are ignored.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.R;

public class AdvertTypeChoiceDialog extends Dialog {

    public DialogInterface.OnClickListener choiceClickListener;

    public AdvertTypeChoiceDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_advert_type_choice);
        // Back cannot close it, and neither click handler dismisses it, so closing is left to
        // whoever handles choiceClickListener.
        setCancelable(false);
        findViewById(R.id.xlx_voice_layout_item1).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                AdvertTypeChoiceDialog advertTypeChoiceDialog = AdvertTypeChoiceDialog.this;
                DialogInterface.OnClickListener onClickListener = advertTypeChoiceDialog.choiceClickListener;
                if (onClickListener != null) {
                    // The dialog passes itself and index 0; item2 below sends 1 through the same
                    // path.
                    onClickListener.onClick(advertTypeChoiceDialog, 0);
                }
            }
        });
        findViewById(R.id.xlx_voice_layout_item2).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                AdvertTypeChoiceDialog advertTypeChoiceDialog = AdvertTypeChoiceDialog.this;
                DialogInterface.OnClickListener onClickListener = advertTypeChoiceDialog.choiceClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(advertTypeChoiceDialog, 1);
                }
            }
        });
    }
}
