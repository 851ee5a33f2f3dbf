package api;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.MatchContentResultBean;
import com.meltara.speech.voicereadsdk.bean.resp.BrowseCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.InteractCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.LandingSuccess;
import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadVoice;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import http.RequestBodyHelper;
import http.RetrofitCall;
import okhttp3.RequestBody;

/**
 * The voice module's server: one method per call, each a POST of a JSON body to
 * {@link #BASE_URL} + its name, answered with {code, message, data}.
 */
public class ApiManager {
    /** The voice ad service (the app's placeholder host: AppConfig.toServer points it at the backend). */
    public static final String BASE_URL = "https://speech-api.example/voice/";

    public static class ApiSingleton {
        public static final ApiManager INSTANCE = new ApiManager();
    }

    public final Service service = new Service();

    /** The experience (download-and-try) task's page for a tag, with the reward text the user saw. */
    public RetrofitCall<HttpResponse<ExperienceAdvertPageInfo>> getExperiencePage(String tagId, String rewardInfo, int showModel) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("tagId", tagId);
        map.put("rewardInfo", rewardInfo);
        map.put("showModel", showModel);
        return service.call("getExperiencePage", RequestBodyHelper.build(map), ExperienceAdvertPageInfo.class);
    }

    public static class Service {
        <T> RetrofitCall<HttpResponse<T>> call(String name, RequestBody body, Type dataType) {
            return new RetrofitCall<>(BASE_URL + name, body, dataType);
        }

        /** The ad for the host's slot: a single ad. */
        public RetrofitCall<HttpResponse<SingleAdDetailResult>> requestVoiceAd(RequestBody body) {
            return call("requestVoiceAd", body, SingleAdDetailResult.class);
        }

        /** The multiple-reward (experience) task that follows an ad. */
        public RetrofitCall<HttpResponse<MultipleRewardAdResult>> requestMultipleRewardAd(RequestBody body) {
            return call("requestMultipleRewardAd", body, MultipleRewardAdResult.class);
        }

        /** The page flow's settings. */
        public RetrofitCall<HttpResponse<PageConfig>> requestAd(RequestBody body) {
            return call("requestAd", body, PageConfig.class);
        }

        public RetrofitCall<HttpResponse<RetryInstallResult>> queryRetryInstall(RequestBody body) {
            return call("queryRetryInstall", body, RetryInstallResult.class);
        }

        public RetrofitCall<HttpResponse<Object>> reportVoiceAuth(RequestBody body) {
            return call("reportVoiceAuth", body, Object.class);
        }

        public RetrofitCall<HttpResponse<OverPageResult>> getOverPage(RequestBody body) {
            return call("getOverPage", body, OverPageResult.class);
        }

        public RetrofitCall<HttpResponse<ExperienceCheckResult>> checkExperience(RequestBody body) {
            return call("checkExperience", body, ExperienceCheckResult.class);
        }

        public RetrofitCall<HttpResponse<Object>> startExperience(RequestBody body) {
            return call("startExperience", body, Object.class);
        }

        public RetrofitCall<HttpResponse<Object>> pauseExperience(RequestBody body) {
            return call("pauseExperience", body, Object.class);
        }

        public RetrofitCall<HttpResponse<Object>> reportRewardExpired(RequestBody body) {
            return call("reportRewardExpired", body, Object.class);
        }

        public RetrofitCall<HttpResponse<Object>> submitExcludeQuestion(RequestBody body) {
            return call("submitExcludeQuestion", body, Object.class);
        }

        public RetrofitCall<HttpResponse<InteractCheckResult>> reportKeywordMatch(RequestBody body) {
            return call("reportKeywordMatch", body, InteractCheckResult.class);
        }

        public RetrofitCall<HttpResponse<InteractCheckResult>> checkInteract(RequestBody body) {
            return call("checkInteract", body, InteractCheckResult.class);
        }

        public RetrofitCall<HttpResponse<BrowseCheckResult>> checkBrowse(RequestBody body) {
            return call("checkBrowse", body, BrowseCheckResult.class);
        }

        public RetrofitCall<HttpResponse<Object>> reserveTag(RequestBody body) {
            return call("reserveTag", body, Object.class);
        }

        /** Opening the advertised app failed. */
        public RetrofitCall<HttpResponse<Object>> post(RequestBody body) {
            return call("openAppFail", body, Object.class);
        }

        public RetrofitCall<HttpResponse<Object>> reportAppInfos(RequestBody body) {
            return call("reportAppInfos", body, Object.class);
        }

        public RetrofitCall<HttpResponse<Boolean>> queryTag(RequestBody body) {
            return call("queryTag", body, Boolean.class);
        }

        public RetrofitCall<HttpResponse<Object>> reportInstallMd5(RequestBody body) {
            return call("reportInstallMd5", body, Object.class);
        }

        public RetrofitCall<HttpResponse<LiveVideoDataInfo>> getLiveData(RequestBody body) {
            return call("getLiveData", body, LiveVideoDataInfo.class);
        }

        public RetrofitCall<HttpResponse<Object>> sendLiveMessage(RequestBody body) {
            return call("sendLiveMessage", body, Object.class);
        }

        public RetrofitCall<HttpResponse<Object>> reportDownloadClick(RequestBody body) {
            return call("reportDownloadClick", body, Object.class);
        }

        public RetrofitCall<HttpResponse<LiveCheckResult>> reportLiveReward(RequestBody body) {
            return call("reportLiveReward", body, LiveCheckResult.class);
        }

        public RetrofitCall<HttpResponse<Object>> verifyReading(RequestBody body) {
            return call("verifyReading", body, Object.class);
        }

        /** The recorded voice (multipart: file, logId, type, getContent) → the text heard in it. */
        public RetrofitCall<HttpResponse<UploadVoice>> uploadVoice(RequestBody body) {
            return call("uploadVoice", body, UploadVoice.class);
        }

        public RetrofitCall<HttpResponse<MatchContentResultBean>> matchContent(RequestBody body) {
            return call("matchContent", body, MatchContentResultBean.class);
        }

        public RetrofitCall<HttpResponse<LandingSuccess>> checkLandingSuccess(RequestBody body) {
            return call("checkLandingSuccess", body, LandingSuccess.class);
        }

        /** Fire-and-forget reports (shows, clicks, downloads, events...). */
        public RetrofitCall<HttpResponse<Object>> report(String name, RequestBody body) {
            return call("report/" + name, body, Object.class);
        }
    }
}
