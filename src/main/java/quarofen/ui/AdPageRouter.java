/*
 * Routes the user to the next screen when a voice page ends. onAction takes the page result from
 * the callback, which must be a PageConfigContainer, and the page state from pageController, cast
 * to BaseVoiceActivity. From the second page on, it picks one landing screen through an ordered
 * chain of checks and mostly finishes the current activity. Before that, it hands off to
 * startNextPage, which picks a slogan page or asks getPageClass for an introduce page. The static
 * userClickedSkip flag carries the skip choice from onAction into the next intent and is cleared
 * after each launch.
 */
package quarofen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import org.greenrobot.eventbus.EventBus;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockPopupWindowLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceDuplicatesExcludeQuestionLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveAdActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle1Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle3Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupFuzzyLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePopupWhiteLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceTiktokMallIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoicePictureFullActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceSloganIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceSoundFullActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceVideoFullActivity;
import com.meltara.speech.voicereadsdk.ui.activity.introduce.SpeechVoiceVideoHalfActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

import java.util.Arrays;
import java.util.List;

import app.listener.MarkerInterface;
import app.speech.util.PrefsHolder;
import com.meltara.speech.experience.BaseVoiceActivity;
import web.UrlHelper;
import page.PageConfigContainer;
import page.VoicePage;
import page.VoicePageAction;
import page.VoicePageResult;

public class AdPageRouter extends VoicePageAction {

    /**
     * The ad being routed; it is put into every launched intent and its fields decide the landing
     * screen.
     */
    public SingleAdDetailResult adDetail;
    /**
     * The current screen; it starts every next activity and is finished by most routing paths.
     */
    public Activity activity;
    /**
     * When true, the link-task and default branches post a show-web-UI event instead of opening
     * the web landing activity. onAction overwrites it from the page result, so the constructor
     * value only lasts until then.
     */
    public boolean webFallback = false;
    /**
     * Cast to BaseVoiceActivity in onAction to read the page count, page config, over-page result
     * and retry-install data.
     */
    public MarkerInterface pageController;

    @Override
    public void onAction(VoicePage.VoicePageCallback pageCallback) {
        // The page result supplies both the skip flag and the web fallback choice for this
        // routing.
        VoicePageResult result = ((PageConfigContainer) pageCallback).pageResult;
        // Stored in the static flag so that startNextPage can copy it into the next page's intent.
        userClickedSkip = result.userClickSkip;
        webFallback = result.showWebUi;

        // From the second page on, route to a landing screen; otherwise chain into another voice
        // page. For example, a page count of 1 goes to the else branch, while 2 lands here.
        if (((BaseVoiceActivity) pageController).getPageCount() >= 2) {
            BaseVoiceActivity paramActivity = (BaseVoiceActivity) pageController;
            OverPageResult overPageResult = paramActivity.overPageResult;
            try {
                // Any exception in the checks below, such as missing app info, falls to the catch,
                // which opens the clock landing screen instead.
                boolean existSDK = adDetail.advertAppInfo.hasAdvertAppInfo;
                boolean isSDKStyle = TextUtils.equals(adDetail.advertAppInfo.adAppInfoShowType, "sdk");

                // The branches are tested in order, so a page config with useWebLanding 1 wins
                // over every ad property below.
                if ((paramActivity.pageConfig != null && paramActivity.pageConfig.useWebLanding == 1)) {
                    SpeechWebLocationActivity.start(
                            activity,
                            UrlHelper.getUrl(), this.adDetail, overPageResult.getRawData(), true
                    );
                } else if (existSDK && isSDKStyle) {
                    // Returns without finishing the current activity, unlike the branches that
                    // fall through to the finish call after the chain.
                    SpeechVoiceAppInfoActivity.start(activity, this.adDetail, false);
                    return;
                } else if (adDetail.hasLinkTask == 1) {
                    // With web fallback on, the event asks the current page to show its web UI
                    // itself, and the return keeps this activity open.
                    if (webFallback) {
                        EventBus.getDefault().post(EventBusEntity.createShowWebUi());
                        return;
                    } else {
                        SpeechWebLocationActivity.start(
                                activity,
                                UrlHelper.getUrl(),
                                this.adDetail, overPageResult.getRawData(), true
                        );

                    }
                } else if (TextUtils.equals(adDetail.advertType, "3")) {
                    // For advert type 3, a stored preference that is false when absent chooses the
                    // duplicates-exclude question screen ahead of the reward variants.
                    if (PrefsHolder.getPreferences().getBoolean("duplicates_exclude_question", false)) {
                        Intent intent = new Intent(activity, SpeechVoiceDuplicatesExcludeQuestionLandingActivity.class);
                        intent.putExtra("data", adDetail);
                        activity.startActivity(intent);
                    } else if (adDetail.readingNoReward == 1) {
                        Intent intent = new Intent(activity, SpeechVoiceMultipleRewardSingleActivity.class);
                        intent.putExtra("data", adDetail);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, SpeechVoiceMultipleRewardLandingActivity.class);
                        intent.putExtra("data", adDetail);
                        intent.putExtra("OVER_PAGE_DATA", overPageResult);
                        activity.startActivity(intent);
                    }
                } else if (adDetail.mode == 1) {
                    // Mode 1 uses the keys ad_detail and data, unlike the advert-type branches,
                    // which put the ad itself under data.
                    Intent intent = new Intent(activity, SpeechVoiceClockLandingActivity.class);
                    intent.putExtra("ad_detail", this.adDetail);
                    intent.putExtra("data", overPageResult);
                    activity.startActivity(intent);
                } else if (adDetail.mode == 7) {
                    // The first packet image becomes the poster background, or an empty string
                    // when the list is empty.
                    String posterBg = this.adDetail.packetImgList.size() > 0 ? this.adDetail.packetImgList.get(0) : "";
                    // Finishes before starting the popup and returns, so the shared finish call is
                    // skipped; the fade transition applies to this switch.
                    activity.finish();
                    Intent intent = new Intent(activity, SpeechVoiceClockPopupWindowLandingActivity.class);
                    intent.putExtra("data", overPageResult);
                    intent.putExtra("single_detail", this.adDetail);
                    intent.putExtra("poster_bg", posterBg);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                } else if (adDetail.mode == 6) {
                    // Page show model 2 picks the white popup, while a null over-page result or
                    // any other model picks the fuzzy popup; both slide in from the right.
                    if (overPageResult != null && overPageResult.getPageShowModel() == 2) {
                        Intent intent = new Intent(activity, SpeechVoicePopupWhiteLandingActivity.class);
                        intent.putExtra("data", adDetail);
                        intent.putExtra("over_page_data", overPageResult);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.xlx_voice_slide_in_right, R.anim.xlx_voice_slide_out_left);
                    } else {
                        Intent intent = new Intent(activity, SpeechVoicePopupFuzzyLandingActivity.class);
                        intent.putExtra("data", adDetail);
                        intent.putExtra("over_page_data", overPageResult);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.xlx_voice_slide_in_right, R.anim.xlx_voice_slide_out_left);
                    }
                } else {
                    // Default for the remaining advert types and modes, with the same web-fallback
                    // choice as the link-task branch.
                    if (webFallback) {
                        EventBus.getDefault().post(EventBusEntity.createShowWebUi());
                        return;
                    } else {
                        SpeechWebLocationActivity.start(
                                activity,
                                UrlHelper.getUrl(),
                                this.adDetail, overPageResult.getRawData(), true
                        );
                    }
                }
                // Reached by the web-landing, advert-type 3, mode 1 and mode 6 branches and by the
                // non-fallback web branches.
                activity.finish();
            } catch (Throwable e) {
                // Fallback when any step above throws; the current activity is still finished.
                Intent intent = new Intent(activity, SpeechVoiceClockLandingActivity.class);
                intent.putExtra("ad_detail", this.adDetail);
                intent.putExtra("data", overPageResult);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            BaseVoiceActivity paramActivity = (BaseVoiceActivity) pageController;
            SingleAdDetailResult detailResult = this.adDetail;
            // Passes the current count; startNextPage stores count plus one in the next intent.
            startNextPage(activity, detailResult, paramActivity.pageConfig, paramActivity.retryInstallResult, paramActivity.overPageResult, paramActivity.getPageCount());
            // Fades into the next voice page and then closes this one.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        }
    }

    /**
     * Picks the next voice page class and starts it with the ad, the page count plus one, the skip
     * flag, the config, and the over-page and retry data. Slogan pages apply to advert types 0, 1
     * and 3. They are used on the first page when readFirst is 1, or on later pages when readFirst
     * is not 1. For example, readFirst 1 with count 0 gives a slogan page, while readFirst 1 with
     * count 1 defers to getPageClass.
     */
    public static void startNextPage(Context activity, SingleAdDetailResult detailResult, PageConfig pageConfig, RetryInstallResult retry, OverPageResult overPageResult, int pageCount) {
        Class pageClass;
        if (((detailResult.readFirst == 1 && pageCount == 0) || (detailResult.readFirst != 1 && pageCount != 0)) && sloganAdvertTypes.contains(detailResult.advertType)) {
            // Slogan type 4 opens the open activity; any other slogan type opens the slogan-read
            // page.
            if (detailResult.sloganType == 4) {
                pageClass = SpeechVoiceOpenActivity.class;
            } else {
                pageClass = SpeechVoiceSloganReadActivity.class;
            }
        } else {
            pageClass = getPageClass(detailResult);
        }
        Intent intent = new Intent(activity, pageClass);
        intent.putExtra("EXTRA_PAGE_COUNT", pageCount + 1);
        intent.putExtra("data", detailResult);
        // Carries the static skip flag that onAction set from the page result before calling here.
        intent.putExtra("userClickSkip", userClickedSkip);
        intent.putExtra("EXTRA_PAGE_CONFIG", pageConfig);
        intent.putExtra("EXTRA_OVER_PAGE", overPageResult);
        intent.putExtra("EXTRA_RETRY_INSTALL", retry);
        // After this start the static skip flag is cleared, so one skip does not carry into a
        // later launch that never set it.
        activity.startActivity(intent);
        // reset
        userClickedSkip = false;
    }

    /**
     * Maps ad properties to an introduce page class, checked in order. Mode 11 gives a live video
     * style from livePageShowModel: 3, 2, or else style 1. Advert types 2, 4, 5 and 6 come next.
     * Then showType 2 gives video, full when the video introduce show type is 1 and half
     * otherwise. showType 3 gives the picture page, then the sound full page applies, and the
     * slogan introduce page covers everything else.
     */
    public static Class<? extends Activity> getPageClass(SingleAdDetailResult detailResult) {
        if (detailResult.mode == 11) {
            if (detailResult.livePageShowModel == 3) {
                return SpeechVoiceLiveVideoStyle3Activity.class;
            } else if (detailResult.livePageShowModel == 2) {
                return SpeechVoiceLiveVideoStyle2Activity.class;
            }
            return SpeechVoiceLiveVideoStyle1Activity.class;
        } else if (TextUtils.equals("2", detailResult.advertType)) {
            return SpeechVoiceTiktokMallIntroduceActivity.class;
        } else if (TextUtils.equals("4", detailResult.advertType)) {
            return SpeechVoiceIntroduceWebViewActivity.class;
        } else if (TextUtils.equals("5", detailResult.advertType)) {
            return SpeechVoiceLiveAdActivity.class;
        }else if (TextUtils.equals("6", detailResult.advertType)) {
            return SpeechVoiceBrowseWebViewActivity.class;
        }
        // Reached only when mode is not 11 and the advert type is none of 2, 4, 5 or 6; a null
        // advert type also arrives here.
        if (detailResult.showType == 2) {
            if (detailResult.advertVideoIntroduce.getShowType() == 1) {
                return SpeechVoiceVideoFullActivity.class;
            }
            return SpeechVoiceVideoHalfActivity.class;
        } else if (detailResult.showType == 3) {
            return SpeechVoicePictureFullActivity.class;
        } else if (detailResult.sloganType != 2 && detailResult.sloganType != 3 && detailResult.introduceFullScreen) {
            return SpeechVoiceSoundFullActivity.class;
        }
        return SpeechVoiceSloganIntroduceActivity.class;
    }

    /**
     * Leaves webFallback false; onAction replaces it from the page result anyway.
     */
    public AdPageRouter(Activity activity, MarkerInterface pageController, SingleAdDetailResult adDetail) {
        this.activity = activity;
        this.adDetail = adDetail;
        this.pageController = pageController;
    }

    /**
     * The webFallback given here is overwritten when onAction runs.
     */
    public AdPageRouter(Activity activity, MarkerInterface pageController, SingleAdDetailResult adDetail, boolean webFallback) {
        this.webFallback = webFallback;
        this.activity = activity;
        this.adDetail = adDetail;
        this.pageController = pageController;
    }

    /**
     * Shared by all router instances and static callers; written in onAction and reset after each
     * startNextPage launch.
     */
    public static boolean userClickedSkip;

    /**
     * Advert types eligible for the slogan pages in startNextPage; a null type never matches.
     */
    public static final List<String> sloganAdvertTypes = Arrays.asList("0", "1", "3");
}
