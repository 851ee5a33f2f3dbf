/*
 * Implements the WebController contract on the X5 WebView. The constructor applies settings and a
 * download handler, and the navigation, scroll and history calls pass straight to the view.
 */
package com.meltara.speech.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebController implements WebController {

    public WebView webView;

    /**
     * Declares no overrides, so it inherits all behaviour from the X5 WebViewClient.
     */
    public class DefaultWebViewClient extends WebViewClient {

    }

    public X5WebController(WebView webView, String referer) {
        this.webView = webView;
        initWebSettings(webView);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener listener) {
        webView.setOnTouchListener(listener);
    }

    @Override
    public void setListener(final WebControllerListener listener) {
        // Installs a fresh DefaultWebViewClient on each call, replacing any earlier client.
        webView.setWebViewClient(new DefaultWebViewClient() {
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
        // The view's context is captured by the download listener below and used to start the
        // viewer.
        Context appContext = webView.getContext();

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // NEW_TASK allows starting from a non-Activity context, and the resolveActivity
                // check skips URLs that no installed app can open instead of letting startActivity
                // throw.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(appContext.getPackageManager()) != null) {
                    appContext.startActivity(intent);
                }
            }
        });

        WebSettings settings = webView.getSettings();

        // Mirrors SystemWebController's settings: JavaScript, DOM storage, file access, a wide
        // viewport with overview mode, text zoom pinned at 100, and an 8388608-byte app cache in
        // the cache directory, with no mixed content mode set.
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setTextZoom(100);

        //是否允许缩放，默认true
        settings.setSupportZoom(true);
        //是否使用WideViewport（一个很大的视图）（默认false），在和setLoadWithOverviewMode方法一起使用后
        //会让内容能够适应webview的宽
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //是否使用overview mode加载页面，默认false
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);//设置缓冲大小
        settings.setAppCacheEnabled(true);

        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);// 可以读取文件缓存
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the true set above, leaving media playback allowed without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
