/*
 * Receives the result of a keyboard show or hide request. When the keyboard was or stayed hidden,
 * it calls toggleSoftInput, which shows it. The callback runs on the Handler given to the
 * constructor.
 */
package app.speech.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

public class ToggleInputReceiver extends ResultReceiver {
    public final Context context;
    public ToggleInputReceiver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that report the keyboard as shown are ignored; only the two hidden results
        // trigger the toggle.
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(0, 0);
            }
        }
    }
}
