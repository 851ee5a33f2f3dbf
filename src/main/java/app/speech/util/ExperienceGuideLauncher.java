/*
 * Opens the experience guide for an ad. A guide show model of "2" opens a web page whose URL
 * carries flags about the launch. Otherwise a native guide activity opens, loaded with the
 * multiple-reward or single-ad result. Any other IAdData type opens nothing unless the model is
 * "2". Every launch that does happen uses request code 0x111, so the caller receives the result in
 * onActivityResult.
 */
package app.speech.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.MultipleRewardAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.SingleAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.constant.SDKConstant;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardExperienceGuideActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

/**
 * 体验引导启动器
 *
 */
public class ExperienceGuideLauncher {

    /**
     * @param adData             当前广告数据
     * @param isClickExperience  是否是点击试玩按钮进入的
     * @param isAutoEjectLayerType 是否自动拉起引导的
     */
    public static void launchGuide(Activity context,IAdData adData, boolean isClickExperience, boolean isAutoEjectLayerType) {
        if (TextUtils.equals(adData.getGuideTip().getGuideShowModel(), "2")) {
            //需要拉起 h5 弹窗
            Intent intent = new Intent(context, SpeechWebViewActivity.class);

            String guideH5Url = adData.getGuideTip().getGuideH5Url();
            // Query parameters are appended safely whether or not the URL already has a query; a
            // bare path gets "?sdk=1&..." and a path with "?a=b" gets "&sdk=1&...".
            if (guideH5Url.contains("?")){
                guideH5Url = guideH5Url + "&";
            } else {
                guideH5Url = guideH5Url + "?";
            }
            //标记来自 sdk
            guideH5Url = guideH5Url + "sdk" + "=" + "1";
            //设置 sdk 版本号
            guideH5Url = guideH5Url + "&" + "versionCode" + "=" + (SDKConstant.SDK_VERSION_CODE);
            //设置是否是点击进入
            guideH5Url = guideH5Url + "&" + "isClickExperience" + "=" + (isClickExperience ? "1" : "0");
            //设置是否首次进入
            guideH5Url = guideH5Url + "&" + "isFirstShow" + "=" + (PrefsHolder.isFirstShow() ? "1" : "0");
            //设置是否自动拉起引导
            guideH5Url = guideH5Url + "&" + "isAutoEjectLayerType" + "=" + (isAutoEjectLayerType ? "1" : "0");

            // Only click-entered launches use up the first-show state; auto-ejected launches leave
            // it as it was.
            if (isClickExperience) {
                PrefsHolder.setFirstShow(false);
            }

            intent.putExtra("url", guideH5Url);
            intent.putExtra("hindDownloadButton", true);
            intent.putExtra("EXTRA_TRANSPARENT", true);
            // The web page receives the ad as a single-ad detail even when the data is a
            // multiple-reward proxy.
            intent.putExtra("data", adData.convertSingleAdDetail());
            context.startActivityForResult(intent, 0x111);
            return;
        }

        // The multiple-reward and single-ad results use different extra keys
        // ("EXTRA_MULTIPLE_REWARD" vs "data"), so the guide activity can tell which it got.
        if (adData instanceof MultipleRewardAdDataProxy) {
            MultipleRewardAdResult dataResult = ((MultipleRewardAdDataProxy) adData).multipleRewardAdResult;
            Intent intent = new Intent(context, SpeechVoiceMultipleRewardExperienceGuideActivity.class);
            intent.putExtra("EXTRA_MULTIPLE_REWARD", dataResult);
            intent.putExtra("is_click_experience", isClickExperience);
            intent.putExtra("is_auto_eject_layer_type", isAutoEjectLayerType);
            if (context instanceof Activity) {
                context.startActivityForResult(intent, 0x111);
            } else {
                context.startActivity(intent);
            }
        } else if (adData instanceof SingleAdDataProxy) {
            SingleAdDetailResult dataResult = ((SingleAdDataProxy) adData).adDetailResult;
            Intent intent = new Intent(context, SpeechVoiceMultipleRewardExperienceGuideActivity.class);
            intent.putExtra("data", dataResult);
            intent.putExtra("is_click_experience", isClickExperience);
            intent.putExtra("is_auto_eject_layer_type", isAutoEjectLayerType);
            if (context instanceof Activity) {
                context.startActivityForResult(intent, 0x111);
            } else {
                context.startActivity(intent);
            }
        }
    }

}
