/*
 * Passes download events for the web location page's ad to the page through sendToWeb. Progress
 * sends download_result with the ad name, the package and the progress, plus a false flag. A reset
 * sends progress 100 with a true flag. For advertType 3 after a jump, a reset also walks the web
 * view back to its first page. A failure sends the message as install_result.
 */
package app.listener;

import android.text.TextUtils;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.bean.WebDownloadInfoBean;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class WebDownloadCallback implements AdLandingHelper.LiveTaskListener {

    public final SpeechWebLocationActivity activity;

    public WebDownloadCallback(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Download start sends nothing to the page.
     */
    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress is sent as a string, so 42 becomes "42".
        WebDownloadInfoBean webDownloadInfo = new WebDownloadInfoBean(activity.adDetail.adName, activity.adDetail.packageName, String.valueOf(progress), false);
        SpeechWebLocationActivity.sendToWeb(activity, "download_result", webDownloadInfo);
    }

    @Override
    public void onDownloadReset() {
        // A reset reports 100 with the flag set to true.
        WebDownloadInfoBean webDownloadInfo = new WebDownloadInfoBean(activity.adDetail.adName, activity.adDetail.packageName, "100", true);
        SpeechWebLocationActivity.sendToWeb(activity, "download_result", webDownloadInfo);
        if (TextUtils.equals(activity.adDetail.advertType, "3") && activity.jumped) {
            // goBack repeats until canGoBack is false, taking the web view back to its first
            // history entry. The jumped flag is then cleared, so this runs only once per jump.
            while (activity.webView.canGoBack()) {
                activity.webView.goBack();
            }
            SpeechWebLocationActivity.setJumped(activity, false);
        }
    }

    @Override
    public void onDownloadFail(String message) {
        // The message goes as a JSON string, which is also a JS string literal.
        SpeechWebLocationActivity.sendToWeb(activity, "install_result", message);
    }
}
