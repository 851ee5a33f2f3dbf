/*
 * Stand-in helper shared by the ad-network SDK stand-ins (Pangle/GroMore, Baidu mobads, JD, Kuaishou):
 * the networks are not rebuilt, every request is filled with this plain ad. A full-screen ad is a
 * dialog with the ad's label (a tap is a click) and a close button; a banner/native/splash ad is a
 * plain view. Callbacks go to the main thread, as the networks deliver them.
 */
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PlainAd {
    /** The plain eCPM (in cents) every stand-in ad reports. */
    public static final String ECPM = "100";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlainAd() {
    }

    /** Runs a network callback on the main thread. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A plain ad view; a tap on it is a click. */
    public static View view(Context context, String label, Runnable onClick) {
        TextView tv = new TextView(context);
        tv.setText("广告 · " + label);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(160);
        tv.setTag("plain_ad");
        if (onClick != null) tv.setOnClickListener(v -> onClick.run());
        return tv;
    }

    /** Shows a full-screen plain ad; returns the dialog (its close button has the tag "plain_ad_close"). */
    public static Dialog show(Activity activity, String label, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setTag("plain_ad_close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (onClose != null) onClose.run();
        });
        root.addView(close);
        root.addView(view(activity, label, onClick), new LinearLayout.LayoutParams(-1, 0, 1f));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
