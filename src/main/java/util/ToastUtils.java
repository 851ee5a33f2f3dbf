package util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.dp.DPToastType;

/** Short toasts of the content module. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** A toast of the given kind; network errors stay longer. */
    public static void showTyped(Context context, String text, DPToastType type) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text,
                type == DPToastType.NETWORK_ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A toast in the given view, whose first text view takes the text. */
    public static void showWithView(Context context, View layout, String text) {
        if (context == null || layout == null) {
            return;
        }
        TextView label = layout instanceof TextView ? (TextView) layout : layout.findViewWithTag("text");
        if (label != null) {
            label.setText(text);
        }
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
