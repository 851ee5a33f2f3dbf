package debug;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.DevInfo;

/** A text view over a page with its debug state, added only when the SDK runs in debug mode. */
public final class DebugViewHelper {

    private DebugViewHelper() {
    }

    public static TextView attach(ViewGroup root) {
        if (!DevInfo.sDebug) {
            return null;
        }
        TextView view = new TextView(root.getContext());
        view.setTextColor(Color.RED);
        root.addView(view);
        return view;
    }
}
