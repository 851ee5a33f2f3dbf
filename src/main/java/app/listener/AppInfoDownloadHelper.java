/*
 * A progress-bar download listener tied to the app-info activity. All download handling is
 * inherited; the constructor passes the landing helper, progress bar, status text and ad detail to
 * the parent unchanged, and stores the activity for callers to reach.
 */
package app.listener;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.download.ProgressBarDownloadListener;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;

// CHECKSTYLE:OFF
public class AppInfoDownloadHelper extends ProgressBarDownloadListener {

    public final SpeechVoiceAppInfoActivity activity;

    public AppInfoDownloadHelper(SpeechVoiceAppInfoActivity activity, AdLandingHelper helper, ProgressBar bar, TextView downloadStatusText, SingleAdDetailResult adDetailResult) {
        super(helper, bar, downloadStatusText, adDetailResult);
        this.activity = activity;
    }

}
