/*
 * Chrome client for the location web page: it confirms JavaScript alerts without showing them,
 * copies non-empty page titles into the title bar and grants audio capture when a page asks for
 * it.
 */
package app.listener;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class LocationWebChromeClient extends WebChromeClient {
    private final SpeechWebLocationActivity activity;

    public LocationWebChromeClient(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming the result and returning true lets the page's script carry on with no dialog
        // on screen.
        result.confirm();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            activity.titleBar.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the audio capture resource is granted; a request for any other resource gets no
            // grant or deny call from this loop.
            for (String funds : request.getResources()) {
                if (TextUtils.equals(funds, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                }
            }
        }
    }
}
