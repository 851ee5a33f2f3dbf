/*
 * Tracks page loads in the browse web view to find the first finished page, then starts browsing.
 * onPageStarted queues each URL except redirect hops. onPageFinished matches the finished URL by
 * host and path against the queue. On the first match it marks the page loaded, installs the touch
 * listener, and either shows the slide guide or starts browsing. A load error drops the failing
 * URL, shows the error layout and reports an event.
 */
package app.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;
import com.meltara.speech.web.WebController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.EventTracker;

public class BrowseWebViewCallback extends WebController.WebControllerListener {
    /**
     * URLs whose load has started but has not yet been matched; onPageStarted fills it, and
     * onPageFinished and onReceivedError remove from it.
     */
    public final List<String> pendingUrls = new ArrayList<>();
    public final SpeechVoiceBrowseWebViewActivity activity;

    public BrowseWebViewCallback(SpeechVoiceBrowseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebController webController, String url, Bitmap favicon) {
        // Redirect hops are not queued, so only the landing URL after them can count as a finished
        // page.
        if (!url.contains("/v1/ad/url-redirect")) {
            pendingUrls.add(url);
        }
    }

    @Override
    public void onPageFinished(WebController webController, String url) {
        for (String pendingUrl : pendingUrls) {
            Uri uri1 = Uri.parse(pendingUrl);
            Uri uri2 = Uri.parse(url);
            // Query and fragment are ignored: a start of host/p?x=1 and a finish of host/p?x=2
            // still match.
            if (TextUtils.equals(uri1.getHost(), uri2.getHost())
                    && TextUtils.equals(uri1.getPath(), uri2.getPath())) {
                // Removing inside the for-each is followed at once by break, so the loop never
                // advances after the list changes.
                pendingUrls.remove(pendingUrl);
                SpeechVoiceBrowseWebViewActivity activity = this.activity;
                // isPageLoaded makes the setup below run once, even when later pages in the same
                // view finish.
                if (!activity.isPageLoaded) {
                    activity.isPageLoaded = true;
                    activity.webController.setOnTouchListener(new BrowseTouchListener(activity));
                    // The flag is an int: only exactly 1 shows the guide, and any other value
                    // starts browsing directly.
                    if (activity.browseConfig.isShowSlideGuide() == 1) {
                        activity.showSlideGuide(true);
                    } else {
                        activity.startBrowse();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onReceivedError(
            WebController webController, int errorCode, String description, String failingUrl) {
        // Removal uses an exact string match, unlike the host-and-path match in onPageFinished.
        pendingUrls.remove(failingUrl);
        
        activity.errorLayout.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("adId", activity.adDetail.adId);
        params.put("errorDescription", description);
        EventTracker.trackWithParams("browse_page_error", params);
    }
}
