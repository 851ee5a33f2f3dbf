/*
 * Web view client for the location page. It clears the loading animation a second after a page
 * finishes and, when enabled, calls the page's resetTime script. When the landing URL itself fails
 * to load, it switches the page to a white layout. It also decides how each navigation loads:
 * network URLs stay in the web view with a Referer header, and other schemes go to an external app
 * if one can handle them.
 */
package app.listener;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.speech.util.ActivityStyleHelper;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocationWebViewClient extends WebViewClient {
    private final SpeechWebLocationActivity activity;

    public LocationWebViewClient(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Clearing is delayed one second through a handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.loadingView.clearAnimation();
            }
        }, 1000);

        if (activity.resetTimeEnabled) {
            activity.callJsMethod("resetTime", null);
        }


    }

    /**
     * 当发生错误时 可能url末尾会添加 /
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Uri failUri = Uri.parse(failingUrl);
        Uri landingUri = Uri.parse(activity.landingUrl);

        // 若域名不相等，不处理
        if (!TextUtils.equals(failUri.getHost(), landingUri.getHost())) {
            return;
        }

        //如果 path 不相等
        String failPath = failUri.getPath();
        String landingPath = landingUri.getPath();
        // An empty path and a lone slash count as equal in either direction, so a failing URL with
        // a trailing slash added still matches the landing URL.
        boolean pathEqual = TextUtils.equals(failPath, landingPath)
                || ("".equals(failPath) && "/".equals(landingPath))
                || ("".equals(landingPath) && "/".equals(failPath));

        if (!pathEqual) {
            return;
        }

        // 如果参数不相等，不处理
        String failQuery = failUri.getQuery();
        String landingQuery = landingUri.getQuery();

        if (!TextUtils.equals(failQuery, landingQuery)) {
            return;
        }

        // On a matching failure the web view and title bar turn white, and the root view gets top
        // padding equal to the status bar height.
        activity.webView.setBackgroundColor(Color.WHITE);
        activity.titleBar.setBackgroundColor(Color.WHITE);
        activity.rootView.setPadding(0, ActivityStyleHelper.getStatusBarHeight(activity), 0, 0);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling the handler stops the load instead of proceeding past the certificate error.
        handler.cancel();
        view.getSettings().setJavaScriptEnabled(true);
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (URLUtil.isNetworkUrl(url)) {
            // 微信H5支付防止Referer丢失
            if (url.contains("https://wx.tenpay.com") && !TextUtils.isEmpty(activity.landingConfig.tenpayReferer)) {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", activity.landingConfig.tenpayReferer);
                view.loadUrl(url, map);
            } else {
                // Other network URLs carry the current page URL as their Referer.
                view.loadUrl(url, Collections.singletonMap("Referer", activity.webView.getUrl()));
            }
            return true;
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // When no activity resolves the intent nothing starts, yet true is still returned,
                // so the web view never loads the unknown scheme itself.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                return true;
            } catch (Exception e) {

                e.printStackTrace();
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
}
