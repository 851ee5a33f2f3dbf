/*
 * On a throttled continue tap on the app permission page, it performs the ad click through
 * AdLandingHelper and then finishes the page. The helper instance is obtained with the ad's id,
 * log id and package name.
 */
package app.listener;

import android.view.View;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

import app.speech.util.ThrottleClickListener;

public class PermissionContinueClickListener extends ThrottleClickListener {
    public final SpeechVoiceAppPermissionActivity activity;

    public PermissionContinueClickListener(SpeechVoiceAppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        SpeechVoiceAppPermissionActivity activity = this.activity;
        SingleAdDetailResult detailResult = activity.adDetail;
        AdLandingHelper.getInstance(activity, detailResult.adId, detailResult.logId, detailResult.packageName)
                .onAdClick(this.activity.adDetail, false);
        // finish comes after onAdClick, so the landing action is started while this page is still
        // alive.
        this.activity.finish();
    }
}
