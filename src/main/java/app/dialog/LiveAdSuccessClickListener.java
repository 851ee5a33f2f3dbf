/*
 * Throttled click handler tied to a LiveAdSuccessDialog. On click it calls AdActivityStack's
 * closeAllActivities.
 */
package app.dialog;

import android.view.View;

import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.dialog.LiveAdSuccessDialog;

public class LiveAdSuccessClickListener extends ThrottleClickListener {
    public final LiveAdSuccessDialog dialog;

    @Override
    public void onThrottledClick(View v) {
        LiveAdSuccessDialog liveAdSuccessDialog = this.dialog;
        int i = LiveAdSuccessDialog.staticFlag;
        liveAdSuccessDialog.getClass();
        // The dialog is not dismissed here; the handler goes straight to the activity stack.
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }

    public LiveAdSuccessClickListener(LiveAdSuccessDialog dialog) {
        this.dialog = dialog;
    }
}
