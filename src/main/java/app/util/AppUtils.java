package app.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import config.AppConfig;

/** Small shared helpers of the host app. */
public class AppUtils {
    /** The app's WeChat open-platform id (a placeholder: the real one is the publisher's). */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static IWXAPI wxApi;
    private static Context wxContext;
    private static Dialog loadingDialog;

    /** The app's one WeChat API object, registered with the app id on first use. */
    public static IWXAPI getWxApi(Context context) {
        if (wxApi == null || wxContext != context.getApplicationContext()) {
            wxContext = context.getApplicationContext();
            wxApi = WXAPIFactory.createWXAPI(wxContext, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    /** Whether WeChat (or QQ when qq is true) is installed; if not, shows the message. */
    public static boolean isShareAppInstalled(Context context, boolean qq, String message) {
        try {
            context.getPackageManager().getPackageInfo(qq ? "com.tencent.mobileqq" : "com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            showToast(context, message);
            return false;
        }
    }

    /** Device and channel parameters for the backend: "channel=..&device=..&os=android&version=..". */
    public static String buildQueryString(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // version stays empty
        }
        try {
            return "channel=" + URLEncoder.encode(AppConfig.channel, "UTF-8")
                    + "&device=" + URLEncoder.encode(device == null ? "" : device, "UTF-8")
                    + "&oaid=" + URLEncoder.encode(AppConfig.oaid, "UTF-8")
                    + "&os=android&os_version=" + Build.VERSION.SDK_INT
                    + "&version=" + URLEncoder.encode(version == null ? "" : version, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void showLoadingDialog(Context context) {
        dismissDialog();
        try {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(true);
            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            loadingDialog = dialog;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void dismissDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        loadingDialog = null;
    }

    public static void showToast(Context context, String message) {
        if (context == null || isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A countdown "mm:ss" (with hours "HH:mm:ss") from milliseconds. */
    public static String formatClock(long millis) {
        long s = Math.max(0, millis / 1000);
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** "HH:mm:ss" from milliseconds. */
    public static String formatDuration(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /** "mm:ss" from seconds. */
    public static String formatSeconds(int seconds) {
        return formatClock(seconds * 1000L);
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The clipboard's text when it holds the marker, else "". */
    public static String readClipboardContaining(Context context, String marker) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm == null ? null : cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return "";
            String text = clip.getItemAt(0).getText().toString();
            return text.contains(marker) ? text.trim() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
        showToast(context, "已复制");
    }

    /** Saves the image as a PNG into the gallery (MediaStore's images) and gives its content uri ("" on failure). */
    public static String saveBitmapToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            showToast(context, "已保存到相册");
            return uri.toString();
        } catch (Exception e) {
            showToast(context, "保存失败");
            return "";
        }
    }

    /** JPEG bytes under 32 KB (WeChat's limit for a thumbnail). */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > 32 * 1024 && quality > 0);
        if (recycle) bitmap.recycle();
        return out.toByteArray();
    }

    public static double divideScaled(float a, float b, int scale) {
        return new BigDecimal(Float.toString(a)).divide(new BigDecimal(Float.toString(b)), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiplyMoney(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
