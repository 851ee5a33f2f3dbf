package app.speech.util;

import android.content.Context;

import api.AdApi;
import tracking.EventTracker;
import app.dialog.LandingBackDialog;
import com.meltara.speech.download.AdLandingHelper;

import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

/**
 * Routes ad clicks and back presses on the landing page.
 */
public class AdClickHandler {
    public static void handleDownloadClick(Context context, AdLandingHelper helper, OverPageResult overPageResult, SingleAdDetailResult adDetailResult) {
        handleAdClick(context, helper, overPageResult, adDetailResult, false, "landing_download_click");
    }

    /**
     * 点击返回
     *
     * @param context         上下文
     * @param isEnableBtnBack 是否允许点击返回按钮
     * @param helper          落地页辅助类
     */
    public static void handleLandingBack(final Context context, boolean isEnableBtnBack, AdLandingHelper helper, SingleAdDetailResult adDetailResult) {
        // 【返回挽留】 =》判断开关和标记
        if (isEnableBtnBack) {
            // The click is tracked only when back is enabled. When it is disabled, the press does
            // nothing.
            EventTracker.track("landing_back_click");
            // 判断是否需要展示关闭挽留弹框
            if (!helper.adReported && adDetailResult.landingBackShow.isShow) {
                //展示关闭挽留弹框
                new LandingBackDialog(context, helper, adDetailResult).show();
            } else {
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        }
    }
    /**
     * 跳转广告落地页
     *
     * @param context           上下文
     * @param helper            落地页辅助类
     * @param overPageResult    看后评价页面结果
     * @param adDetailResult    广告详情结果
     * @param skipAppInfo       是否跳过应用信息页面直接跳转广告落地页
     * @param eventType         事件类型
     */
    public static void handleAdClick(Context context,
                         AdLandingHelper helper,
                         OverPageResult overPageResult,
                         SingleAdDetailResult adDetailResult,
                         boolean skipAppInfo,
                         String eventType) {
        // 下载方式为 1 时上报后打开网页下载
        if (overPageResult != null && overPageResult.getDownloadMethod() == 1) {
            BaseAppInfo baseAppInfo = new BaseAppInfo();
            baseAppInfo.setAdId(adDetailResult.adId);
            baseAppInfo.setTitleId(adDetailResult.titleId);
            baseAppInfo.setLogId(adDetailResult.logId);
            baseAppInfo.setSloganId(adDetailResult.sloganId);
            baseAppInfo.setPageId(adDetailResult.pageId);
            // Marks which page the report comes from.
            baseAppInfo.setFromPage("3");
            AdApi.report(baseAppInfo);
            SpeechWebViewActivity.start(context, overPageResult.getDownloadUrl(), adDetailResult, "", "", true);
            return;
        }
        // 查看接口相关配置，是否展示下载信息说明弹窗
        boolean isAdAppInfoDialog = overPageResult != null && overPageResult.getAdvertAppInfo().hasAdvertAppInfo &&
                "h5".equals(overPageResult.getAdvertAppInfo().adAppInfoShowType);
        // Skipping is forced by the caller's flag, by the absence of app info, or by a landing
        // page that is already open, so the info page is shown at most before the first landing.
        if (skipAppInfo || !isAdAppInfoDialog || helper.adReported) {
            helper.handleAdClick(adDetailResult, eventType);
        } else {
            SpeechVoiceAppInfoActivity.start(context, adDetailResult, true);
        }
    }
}
