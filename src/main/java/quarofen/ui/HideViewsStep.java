/*
 * A page action that hides its views while keeping their layout space, then advances the flow by
 * calling next on the callback, which must be a PageConfigContainer.
 */
package quarofen.ui;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import page.PageConfigContainer;
import page.VoicePage.VoicePageCallback;
import page.VoicePageAction;

public class HideViewsStep extends VoicePageAction {
    public List<View> views;

    public HideViewsStep(View... views) {
        this.views = Arrays.asList(views);
    }

    @Override
    public void onAction(VoicePageCallback callback) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
        ((PageConfigContainer) callback).next();
    }
}
