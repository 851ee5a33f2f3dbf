package ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Centres the ad views a frame holds and lets them fill its width. */
public final class AdLayoutHelper {

    private AdLayoutHelper() {
    }

    public static void attach(FrameLayout frame) {
        if (frame == null) {
            return;
        }
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            child.setLayoutParams(lp);
        }
    }
}
