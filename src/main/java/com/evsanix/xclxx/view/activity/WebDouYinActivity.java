/*
 * Loads a page URL from the server into a WebView and shows the coins earned per follow. The host
 * of that URL becomes trustedHost, and every page start records currentHost. Both JavaScript
 * bridge methods, exposed as "flssdk", act only while the two hosts match, ignoring case. http and
 * ftp links stay in the WebView and other schemes go to an ACTION_VIEW intent. Certificate errors
 * cancel the load, and back steps through the WebView history before finishing.
 */
package com.evsanix.xclxx.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import http.HttpCallback;
import http.HttpRequest;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.ydlxx.R;

import app.util.FileDownloader;

public class WebDouYinActivity extends BaseActivity {
    private WebView webView;
    /**
     * Both host fields are volatile because the bridge methods, which the WebView calls off the UI
     * thread, read values written by the page and HTTP callbacks.
     */
    private volatile String trustedHost;
    private volatile String currentHost;

    /**
     * Returns false before any page has started or when either host is null. "A.example" and
     * "a.example" count as equal.
     */
    private boolean isTrustedPage() {
        String host = currentHost;
        return host != null && host.equalsIgnoreCase(trustedHost);
    }

    private void loadDouyinConfig() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                String url = tostring(data.get("url"));
                if (!strempty(url)) {
                    // trustedHost is set only for a non-empty url, and loadUrlOnUiThread also
                    // skips an empty one.
                    trustedHost = Uri.parse(url).getHost();
                }
                loadUrlOnUiThread(url);
                setText(R.id.tip, "每关注一个抖音号领" + data.get("coin") + "金币");
            }
        }, "GET").request("https://api.example/api/v2/douyin/index", null);
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void onBackClick(View v) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void downloadFile(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download goes to FileDownloader, with the current time in milliseconds as its second
        // argument.
        new FileDownloader(mContext, String.valueOf(System.currentTimeMillis()), url, null, false);
    }

    /**
     * Posts the load to the UI thread, because WebView calls must run there. It does nothing while
     * webView is null or the url is empty.
     */
    private void loadUrlOnUiThread(String url) {
        if (webView != null && !strempty(url)) {
            runOnUiThread(() -> loadUrl(url));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        webView = findViewById(R.id.webview);
        initWebView(webView);
        webView.addJavascriptInterface(new JavascriptInterfaceImpl(), "flssdk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书错误时停止加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Because this is refreshed on every page start, moving to another host makes the
                // bridge refuse calls.
                currentHost = url == null ? null : Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http" also covers https. Below API 26 the app loads the
                // URL itself and consumes the event; from 26 the default decision applies.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    if (Build.VERSION.SDK_INT < 26) {
                        loadUrlOnUiThread(url);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    // 处理自定义scheme
                    try {
                        // Other schemes open in an external app. If parsing or startActivity
                        // throws, for example because no app handles the scheme, the trace is
                        // printed and the method still returns true, so the WebView does not load
                        // it either.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        // Every download the page starts is routed to downloadFile.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> downloadFile(url, userAgent, contentDisposition, mimetype, contentLength));
        // The config request runs last, after the client and bridge are installed, so the first
        // page already has both.
        loadDouyinConfig();
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_web_douyin);
        setStatusBar(R.color.bgcolorblue, false, false);
    }

    /**
     * Bridge object registered as "flssdk". Each of its methods first checks isTrustedPage.
     */
    class JavascriptInterfaceImpl {
        @JavascriptInterface
        public void lanuchMiniProgram(String path) {
            if (!isTrustedPage()) {
                return;
            }
            if (path.length() != 0) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("" + path));
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void openBrowser(final String url) {
            if (!isTrustedPage()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
