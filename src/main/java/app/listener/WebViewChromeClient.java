/*
 * Chrome client for the SDK web view page. It confirms JavaScript alerts without showing them,
 * shows non-empty page titles in the title bar, and grants microphone capture when a page asks for
 * it.
 */
package app.listener;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

public class WebViewChromeClient extends WebChromeClient {

    public final SpeechWebViewActivity activity;

    public WebViewChromeClient(SpeechWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming and returning true marks the alert as handled, so no dialog appears and the
        // page's alert call returns at once.
        result.confirm();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // An empty or null title leaves the current title bar text as it is.
        if (!TextUtils.isEmpty(title)) {
            activity.titleBar.setTitle(title);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // PermissionRequest exists from API 21, so older devices skip this; the request is then
        // neither granted nor denied here.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] resources = request.getResources();
            for (String resource : resources) {
                if (TextUtils.equals(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    // Only audio capture is granted, even if the request also lists other
                    // resources. A request without audio capture is left unanswered.
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                    break;
                }
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
