/*
 * WebView client for the generic speech web page. On load errors it gives the window a light grey
 * background when the page was opened transparent. It loads http and https links inside the view
 * and sends other schemes to a matching app through ACTION_VIEW.
 */
package app.listener;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

public class WebPageViewClient extends WebViewClient {
    public final SpeechWebViewActivity activity;

    public WebPageViewClient(SpeechWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The opaque #FAFAFA background is applied only when EXTRA_TRANSPARENT was true in the
        // launch intent.
        if (activity.getIntent().getBooleanExtra("EXTRA_TRANSPARENT", false)) {
            activity.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#FAFAFA"))
            );
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // isNetworkUrl is true for http and https, and such links stay in this WebView.
        if (URLUtil.isNetworkUrl(url)) {
            view.loadUrl(url);
            return true;
        }
        try {
            Intent action = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // A null from resolveActivity means no app handles the scheme; nothing is launched,
            // but true is still returned.
            if (action.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(action);
            }
            // Returning true stops the WebView from loading the non-network URL itself.
            return true;
        } catch (Exception e){
            // If building or starting the intent throws, the URL falls through to the default
            // handling in super.
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
