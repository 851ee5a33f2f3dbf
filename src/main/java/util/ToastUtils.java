package util;

import android.content.Context;
import android.widget.Toast;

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

    /** A toast of a kind (DPToastType); every kind shows the same plain toast. */
    public static void showWithType(Context context, String text, com.bytedance.sdk.dp.DPToastType type) {
        show(context, text);
    }
}
