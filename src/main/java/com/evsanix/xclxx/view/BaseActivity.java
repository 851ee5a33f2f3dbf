package com.evsanix.xclxx.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.FragmentActivity;

import java.math.BigDecimal;

import callback.DialogCallback;
import config.AppConfig;
import http.HttpCallback;
import http.HttpRequest;

/**
 * The base of every host screen: onCreate calls {@link #onLoadContentView()} and then
 * {@link #onLoad(Bundle)}; shared helpers for texts, numbers, the status bar, web views, dialogs
 * and the user's profile.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /** The profile of the logged-in user. */
    public static final String PROFILE_URL = "https://api.example/api/v2/member/info";

    public Activity mActivity;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        onLoadContentView();
        onLoad(savedInstanceState);
    }

    protected void onLoadContentView() {
    }

    protected abstract void onLoad(Bundle savedInstanceState);

    @Override
    public void onClick(View v) {
    }

    /** Called with the user's profile after {@link #updateuser()}. */
    protected void setProFile(ArrayMap<String, Object> profile) {
    }

    /** Called when {@link #updateuser()} brings no profile (the server refused it, or no reply came). */
    protected void onProFileFailed() {
    }

    /**
     * Loads the logged-in user's profile into AppConfig.userInfo, and the settings it carries into
     * AppConfig (readSettings), and hands it to setProFile.
     */
    public void updateuser() {
        if (!AppConfig.isLogin) return;
        new HttpRequest(this, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> profile) {
                AppConfig.userInfo = profile;
                AppConfig.readSettings(profile);
                setProFile(profile);
            }

            @Override
            public void onFailure(ArrayMap<String, Object> result, Context context) {
                super.onFailure(result, context);
                onProFileFailed();
            }

            @Override
            public void onFailure() {
                onProFileFailed();
            }
        }, "GET").execute(PROFILE_URL, null);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void setOnClickListener(int[] ids) {
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) v.setOnClickListener(this);
        }
    }

    public void setText(int id, Object text) {
        show((TextView) findViewById(id), text);
    }

    public void setText(View parent, int id, Object text) {
        show((TextView) parent.findViewById(id), text);
    }

    public void setText(Window window, int id, Object text) {
        show((TextView) window.findViewById(id), text);
    }

    public void setText(Activity activity, int id, Object text) {
        show((TextView) activity.findViewById(id), text);
    }

    /** Texts with markup (<font>, <br/>) are shown as HTML. */
    private void show(TextView view, Object text) {
        if (view == null) return;
        String s = tostring(text);
        view.setText(s.contains("<") ? Html.fromHtml(s) : s);
    }

    public String tostring(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public int parseint(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return (int) Double.parseDouble(tostring(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean strempty(Object o) {
        String s = tostring(o).trim();
        return s.isEmpty() || "null".equals(s);
    }

    /** The number without trailing zeros: 2.50 gives "2.5", 3.0 gives "3". */
    public String delzero(double d) {
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    public int diptopx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws the screen under a transparent status bar, with dark icons when darkText is true. */
    public void setStatusBarFullTransparent(boolean darkText) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText && Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void setStatusBar(int colorRes, boolean darkText, boolean fullScreen) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(colorRes));
        int flags = fullScreen ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0;
        if (darkText && Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient());
    }

    public void initListView(ListView listView, BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void showToast(String message) {
        if (!strempty(message)) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessToast(String message) {
        showToast(message);
    }

    /**
     * A message box with one button (singleButton) or with a cancel button too; the buttons reach
     * the callback's hooks, a null callback just closes it.
     */
    public void showTipsDialog(String title, String message, String button, boolean singleButton, final DialogCallback callback) {
        final AlertDialog[] dialog = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(Html.fromHtml(tostring(message)))
                .setPositiveButton(button, null);
        if (!singleButton) builder.setNegativeButton("取消", null);
        dialog[0] = builder.create();
        dialog[0].setOnShowListener(d -> {
            dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (callback == null) {
                    dialog[0].dismiss();
                } else {
                    callback.onConfirm();
                    callback.onPositiveClick(dialog[0]);
                }
            });
            if (!singleButton) {
                dialog[0].getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (callback == null) dialog[0].dismiss();
                    else callback.onNegativeClick(dialog[0]);
                });
            }
        });
        dialog[0].show();
    }

    /** The message box screen (TipsDialog) with this title and message. */
    public void showCustomTipsDialog(String title, String message) {
        startActivity(new Intent(this, com.evsanix.xclxx.view.dialog.TipsDialog.class)
                .putExtra("title", title).putExtra("message", message));
    }
}
