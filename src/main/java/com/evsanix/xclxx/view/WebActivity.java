/*
 * Shows one web page in a WebView, taking its settings from intent extras: "ref" is the start URL,
 * "title" fills the header, "setwebtitle" lets the page title replace it, "nopadding" removes the
 * margins around the view, and "nogoback" makes back close the screen. Page errors lead back to
 * "ref". Links with schemes other than http or ftp are handed to other apps. Downloads go to
 * FileDownloader. File uploads are split across two calls: onShowFileChooser keeps the WebView
 * callback in filePathCallback, and onActivityResult answers it and clears it.
 */
package com.evsanix.xclxx.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evsanix.ydlxx.R;

import app.util.FileDownloader;

public class WebActivity extends BaseActivity {

    private WebView webView;
    /**
     * Set only while a chooser started by the page is open; it must be answered once and cleared,
     * or the page cannot open another chooser.
     */
    private ValueCallback<Uri[]> filePathCallback=null;

    private void loadPage(final String url) {
        webView.loadUrl(url);
    }

    private void startDownload(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long l) {
        // Only the URL is passed on; the current time in milliseconds goes in as the second
        // argument, so each download gets a different value there.
        new FileDownloader(mContext, String.valueOf(System.currentTimeMillis()), url, null, false);
    }

    private void loadRefUrl(final String ref) {
        // Does nothing before the WebView exists or when strempty reports the URL as empty;
        // posting to the UI thread lets WebView callbacks call this too.
        if (null != webView && !strempty(ref))
            runOnUiThread(() -> loadPage(ref));
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_web);
        setStatusBar(R.color.white, false, true);
    }

    @Override
    protected void onLoad(Bundle bundle) {
        webView = findViewById(R.id.webview);
        // initWebView runs before any load, so the settings it applies hold for the first page.
        initWebView(webView);

        if (getIntent().hasExtra("ref"))
            loadRefUrl(getIntent().getStringExtra("ref"));

        if (getIntent().hasExtra("title")) {
            setText(R.id.name, getIntent().getStringExtra("title"));
        }

        if (getIntent().hasExtra("nopadding")) {
            // The casts need the WebView inside a RelativeLayout that sits in a LinearLayout; any
            // other layout throws ClassCastException here.
            RelativeLayout parent = (RelativeLayout) webView.getParent();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            parent.setLayoutParams(layoutParams);
            parent.setPadding(0, 0, 0, 0);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView webView, final String s) {
                super.onReceivedTitle(webView, s);

                // The page title is used only when the extra is present and true.
                if (getIntent().hasExtra("setwebtitle") && getIntent().getBooleanExtra("setwebtitle", false))
                    setText(R.id.name, s);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below promises the WebView that this callback will be answered,
                // which onActivityResult does for request code 0x33.
                WebActivity.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 0x33);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // When a main-frame page other than "ref" fails, the original "ref" page is loaded again.
                final String ref = getIntent().getStringExtra("ref");
                // Comparing with "ref" keeps a failing "ref" page from being reloaded again and
                // again; errors in images or frames are ignored.
                if (webResourceRequest.isForMainFrame() && !String.valueOf(webResourceRequest.getUrl()).equals(ref))
                    loadRefUrl(ref);
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
                // Pages with invalid certificates are not loaded
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
                // A URL such as "tel:123" falls here and is opened by an ACTION_VIEW intent. True
                // is returned even when no app can take it, so the WebView never tries to load it.
                if (!s.startsWith("http") && !s.startsWith("https") && !s.startsWith("ftp")){
                    try {
                        Uri parse = Uri.parse(s);
                        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                        return true;
                    }
                }
                // Below API 26 the link is loaded through loadRefUrl; otherwise the default
                // returns false and the WebView loads it itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    loadRefUrl(s);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startDownload(url, userAgent, contentDisposition, mimetype, contentLength));

        setOnClickListener(new int[]{
                R.id.back
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the file chooser opened by the web page
        if (requestCode == 0x33) {
            if (filePathCallback == null) return;
            Uri[] results = null;
            // A cancelled pick leaves results null, which tells the page that no file was chosen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When both are present, the single data string replaces the ClipData list;
                // picking three files with no data string passes all three.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the presence of "nogoback" counts, not its value.
        if (getIntent().hasExtra("nogoback")){
            finish();
        }else if (null == webView || !webView.canGoBack())
            finish();
        else
            webView.goBack();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()){
            // Same rules as onBackPressed, so the header button and the system back key act alike.
            case R.id.back -> {
                if (getIntent().hasExtra("nogoback")){
                    finish();
                }else if (null == webView || !webView.canGoBack())
                    finish();
                else
                    webView.goBack();
            }
        }
    }
}
