/*
 * Wraps another WebViewClient and forwards each callback to it, adding behaviour in four places.
 * onPageStarted records the page URL, and onPageFinished reports to PageLoadTracker when the view
 * is attached. A render-process crash goes to an optional listener instead of the wrapped client.
 * The request-based shouldInterceptRequest first marks the request headers, then passes the
 * wrapped client's response and the last started URL to AdblockContext, unless the runtime
 * settings turn that interception off. The String overload of shouldInterceptRequest skips the
 * adblock step.
 */
package sdk.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.bytedance.lynx.webview.adblock.AdblockContext;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.glue.TTRenderProcessGoneDetail;

public class WebViewClientDelegate extends WebViewClient {
    /**
     * Must be non-null, because every callback dereferences it without a check.
     */
    private WebViewClient delegate = null;
    /**
     * Null by default, and while it stays null a render-process crash is forwarded to the wrapped
     * client.
     */
    private IWebViewExtension.RenderProcessGoneListener renderProcessGoneListener = null;

    public WebViewClientDelegate(WebViewClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Passing null restores forwarding of render-process crashes to the wrapped client.
     */
    public void setRenderProcessGoneListener(IWebViewExtension.RenderProcessGoneListener listener) {
        renderProcessGoneListener = listener;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        delegate.doUpdateVisitedHistory(webView, s, b);
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message1) {
        delegate.onFormResubmission(webView, message, message1);
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        delegate.onLoadResource(webView, s);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String s) {
        delegate.onPageCommitVisible(webView, s);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // A finished page is tracked only when its view is attached to a window, and the tracking
        // happens before the wrapped client runs.
        if (webView.isAttachedToWindow()) PageLoadTracker.trackPageFinished();
        delegate.onPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // Stored before forwarding so that requests intercepted from now on are paired with this
        // page URL.
        currentUrl = s;
        delegate.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        delegate.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        delegate.onReceivedError(webView, i, s, s1);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        delegate.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {
        delegate.onReceivedLoginRequest(webView, s, s1, s2);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        if (renderProcessGoneListener != null) {
            // The platform detail is copied into the glue's own type, keeping the crash flag and
            // the renderer priority. The wrapped client is not called on this path, and the
            // listener's boolean goes back to WebView as the handled result.
            TTRenderProcessGoneDetail ttDetail = new TTRenderProcessGoneDetail(
                    renderProcessGoneDetail.didCrash(),
                    renderProcessGoneDetail.rendererPriorityAtExit()
            );
            return renderProcessGoneListener.onRenderProcessGone(webView, ttDetail);
        } else {
            return delegate.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
    }

    @Override
    public void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int i, SafeBrowsingResponse safeBrowsingResponse) {
        delegate.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse);
    }

    @Override
    public void onScaleChanged(WebView webView, float v, float v1) {
        delegate.onScaleChanged(webView, v, v1);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message message, Message message1) {
        delegate.onTooManyRedirects(webView, message, message1);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        delegate.onUnhandledKeyEvent(webView, keyEvent);
    }

    /**
     * Volatile so that a write from onPageStarted is seen by shouldInterceptRequest, which WebView
     * calls off the UI thread. It stays null until the first page starts, so earlier intercepts
     * pass a null URL.
     */
    private volatile String currentUrl;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // With interception disabled, the wrapped client's response is returned unchanged, with no
        // header mark and no adblock pass.
        if (RuntimeCore.getInstance().getSettings().isAdblockInterceptDisabled()) return delegate.shouldInterceptRequest(view, request);
        // The header map is changed in place before the wrapped client sees the request, so that
        // client also sees the extra entry. A null request or null header map skips only this
        // step.
        if (request != null && request.getRequestHeaders() != null) {
            request.getRequestHeaders().put("", "true");
        }
        // The wrapped client is asked first, and what AdblockContext returns, rather than this
        // response, goes back to WebView.
        WebResourceResponse result = delegate.shouldInterceptRequest(view, request);
        // The adblock layer gets the wrapped client's response together with the current page URL.
        return AdblockContext.getInstance().interceptResponse(currentUrl,request, result);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return delegate.shouldOverrideKeyEvent(webView, keyEvent);
    }

    /**
     * The deprecated URL-string form is forwarded as is.
     */
    @Deprecated
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return delegate.shouldOverrideUrlLoading(webView, s);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        delegate.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return delegate.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    /**
     * This String-URL form goes straight to the wrapped client, with no header mark and no adblock
     * check.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        return delegate.shouldInterceptRequest(webView, s);
    }

}
