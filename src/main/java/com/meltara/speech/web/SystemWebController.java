/*
 * Drives a platform WebView for ad pages. The constructor applies the web settings and a download
 * handler. setListener installs a client that forwards page start, finish, error and request
 * events to a WebControllerListener while keeping the navigation rules. Those rules cancel pages
 * with certificate errors, reload http and https links in the same view with a Referer header, and
 * hand other schemes to an app that can open them. The remaining WebController methods pass
 * straight through to the view.
 */
package com.meltara.speech.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.HashMap;

public class SystemWebController implements WebController {

    public WebView webView;
    /**
     * Referer sent with wx.tenpay.com links; when it is null or empty, those links get the current
     * page URL like any other.
     */
    public String referer;

    public SystemWebController(WebView webView, String referer) {
        this.webView = webView;
        this.referer = referer;
        // Settings are applied in the constructor, so a controller is configured before any
        // loadUrl call.
        initWebSettings(webView);
    }

    public class NavigationWebViewClient extends WebViewClient {

        /**
         * Cancels the load on any SSL error; the error details are not examined.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        /**
         * 对于页面中的某些跳转链接进行处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Context context = view.getContext();
                // isNetworkUrl accepts http and https; such links are loaded here with a Referer,
                // and returning true stops the WebView from also loading them itself.
                if (URLUtil.isNetworkUrl(url)) {
                    // 微信支付链接使用原页面作为referer
                    if (url.contains("https://wx.tenpay.com") && !TextUtils.isEmpty(SystemWebController.this.referer)) {
                        // Payment links get the stored referer, and every other network link gets
                        // the URL currently shown, so a tap on page A sends Referer A.
                        HashMap<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", SystemWebController.this.referer);
                        view.loadUrl(url, extraHeaders);
                    } else {
                        // 连接协议设置referer
                        view.loadUrl(url, Collections.singletonMap("Referer", SystemWebController.this.webView.getUrl()));
                    }
                    return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // 如果有系统Activity可以处理URL，则使用系统Activity处理
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        // NEW_TASK lets the view's context start the activity even when it is not
                        // an Activity. When no app resolves the intent the link is skipped, but
                        // true is still returned so the WebView never tries the scheme.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
                // A failure such as an unparsable URL falls back to the default WebViewClient
                // decision.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    /**
     * Sends each download URL to an external app through ACTION_VIEW instead of downloading inside
     * the WebView; user agent, disposition, type and length are ignored.
     */
    public static class DownloadIntentListener implements DownloadListener {

        public final Context context;

        public DownloadIntentListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without this check, startActivity would throw ActivityNotFoundException when nothing
            // can open the URL.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener listener) {
        webView.setOnTouchListener(listener);
    }

    @Override
    public void setListener(final WebControllerListener listener) {
        // Each call replaces the WebViewClient, so only the latest listener gets events; the
        // anonymous subclass keeps NavigationWebViewClient's SSL and URL handling.
        webView.setWebViewClient(new NavigationWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener is told first, then the base client runs.
                listener.onPageFinished(SystemWebController.this, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(SystemWebController.this, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(SystemWebController.this, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                listener.onInterceptRequest(SystemWebController.this, url);
                // The listener only observes the request; returning super's response, null by
                // default, lets the WebView load it normally.
                return super.shouldInterceptRequest(view, url);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return webView.canScrollVertically(direction);
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    public void initWebSettings(WebView webView) {
        webView.setDownloadListener(new DownloadIntentListener(webView.getContext()));

        android.webkit.WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(true);
        // Pins text at 100 percent so the system font size does not rescale page text.
        settings.setTextZoom(100);

        //是否允许缩放，默认true
        settings.setSupportZoom(true);
        //是否使用WideViewport（一个很大的视图）（默认false），在和setLoadWithOverviewMode方法一起使用后
        //会让内容能够适应webview的宽
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //是否使用overview mode加载页面，默认false
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes of app cache, kept in the app's cache directory set
        // below.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);//设置缓冲大小
        settings.setAppCacheEnabled(true);

        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);// 可以读取文件缓存
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This later call replaces the true set above, so media may start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Only on API 22 and up; compatibility mode lets an https page load some http resources.
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
