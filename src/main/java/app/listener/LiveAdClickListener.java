/*
 * Handles a click on the live question ad. It reports the click to the ad API once per page, then
 * tries to open the live link in an external activity. If the launch throws, it shows the
 * not-installed tip and opens the market page for the first listed package.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import api.AdApi;
import app.speech.util.AppLauncher;
import app.speech.util.ThrottleClickListener;
import app.speech.util.ToastUtils;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveAdActivity;
import tracking.EventTracker;

import java.util.List;

/**
 * 直播问答广告页点击
 **/
public class LiveAdClickListener extends ThrottleClickListener {

    private final SpeechVoiceLiveAdActivity activity;

    public LiveAdClickListener(SpeechVoiceLiveAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        EventTracker.track("liv_ad_click");
        // clickReported stays true after the first report, so repeat clicks skip the report but
        // still try the link.
        if (!activity.clickReported) {
            // 上报点击事件（单次）
            BaseAppInfo adInfo = new BaseAppInfo();
            adInfo.setAdId(activity.advertDetail.adId);
            adInfo.setLogId(activity.advertDetail.logId);
            adInfo.setTagId(activity.advertDetail.tagId);
            adInfo.setFromPage("3");
            AdApi.reportClick(adInfo);
            SpeechVoiceLiveAdActivity.setClickReported(this.activity, true);
        }

        // 判断链接是否可以打开
        SpeechVoiceLiveAdActivity activity = this.activity;

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(activity.advertDetail.advertLive.getLiveLink()));
            activity.startActivity(intent);

            // liveState becomes 1 only after startActivity returns without throwing.
            activity.liveState = 1;
        } catch (Throwable e) {
            // 打开 Intent 的过程中出现崩溃，则走兜底逻辑
            ToastUtils.showToast(activity.advertDetail.advertLive.getUnInstallTips());
            // A null or empty package list leaves only the toast.
            List<String> packges = activity.advertDetail.advertLive.getPackageNames();
            if (null != packges && packges.size() > 0) {
                AppLauncher.openMarketPage(activity, packges.get(0));
            }
        }
    }
}
