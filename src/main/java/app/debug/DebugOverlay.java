/*
 * Adds an optional on-screen debug label and reads debug switches from static fields of
 * DPDebugTools by reflection. addDebugLabel goes through canShowDebug and then
 * DebugFlags.isDrawDebugInfo, so a label appears only for a non-null container while that switch
 * reads true. encodeParams is a separate helper that writes a salt string in front of
 * Base64-encoded ciphertext.
 */
package app.debug;

import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.Reflector;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.e_2;

/**
 * debug 工具
 */
public class DebugOverlay {

    /**
     * Returns null and adds nothing when canShowDebug rejects the container; otherwise the caller
     * receives the added TextView and sets its text.
     */
    public static TextView addDebugLabel(ViewGroup container) {
        if (!canShowDebug(container)) {
            return null;
        }
        TextView text = new TextView(container.getContext());
        text.setTextSize(20);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.YELLOW);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ScreenUtils.dp2px(50.0F);
        container.addView(text, params);

        return text;
    }

    public static String encodeParams(String adJson) {
        String salt = e_2.o(SignUtils.getSalt());
        // The salt string appears in plain form before the encoded ciphertext; Base64.DEFAULT also
        // inserts line breaks, including a trailing newline.
        return salt + Base64.encodeToString(SignUtils.encryptBytes(adJson, salt), Base64.DEFAULT);
    }

    public static boolean canShowDebug(ViewGroup container) {
        if (container == null) {
            return false;
        }

        return DebugFlags.isDrawDebugInfo();
    }

    public static class DebugFlags {
        /**
         * Each call reflects again; a missing class or field, any thrown error, or a non-Boolean
         * value all yield the default false.
         */
        public static boolean isDrawDebugInfo() {
            try {
                Object obj = Reflector.on("com.bytedance.sdk.dp.DPDebugTools")
                        .field("sDrawDebugInfo")
                        .get();
                if (obj instanceof Boolean) {
                    return (boolean) obj;
                }
            } catch (Throwable e) {
            }

            return false;
        }

        /**
         * Returns null when the field is absent, unreadable or not a String.
         */
        public static String getDebugHost() {
            try {
                Object obj = Reflector.on("com.bytedance.sdk.dp.DPDebugTools")
                        .field("sHost")
                        .get();
                if (obj instanceof String) {
                    return (String) obj;
                }
            } catch (Throwable e) {
            }

            return null;
        }

        public static boolean isApiEncrypt() {
            try {
                Object obj = Reflector.on("com.bytedance.sdk.dp.DPDebugTools")
                        .field("sApiEncrypt")
                        .get();
                if (obj instanceof Boolean) {
                    return (boolean) obj;
                }
            } catch (Throwable e) {
            }

            // Unlike the other switches this one defaults to true, so any lookup failure keeps API
            // encryption on.
            return true;
        }

        public static boolean isApplogPrint() {
            try {
                Object obj = Reflector.on("com.bytedance.sdk.dp.DPDebugTools")
                        .field("sApplogPrint")
                        .get();
                if (obj instanceof Boolean) {
                    return (boolean) obj;
                }
            } catch (Throwable e) {
            }

            return false;
        }
    }

}
