package app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public enum ToastHelper {
    INSTANCE;

    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
