package api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.bean.resp.LandingSuccess;

import java.util.LinkedHashMap;
import java.util.Map;

import http.ApiCallback;
import http.ApiObserver;
import http.RequestBodyHelper;

/** The ad's reports to the voice module's server (fire-and-forget), and the landing check. */
public class AdApi {
    private static final Gson GSON = new Gson();

    private static void report(String name, Map<String, Object> fields) {
        ApiManager.ApiSingleton.INSTANCE.service.report(name, RequestBodyHelper.build(fields)).enqueue(new ApiObserver<>());
    }

    private static Map<String, Object> fields(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> fields(Object bean) {
        return GSON.fromJson(GSON.toJson(bean), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static void reportShow(String logId, String tagId) {
        report("show", fields("logId", logId, "tagId", tagId));
    }

    public static void uploadError(UploadErrorData data) {
        report("error", fields(data));
    }

    public static void reportInstallStart(String logId, String tagId, String packageName) {
        report("installStart", fields("logId", logId, "tagId", tagId, "packageName", packageName));
    }

    public static void reportDownloadStart(String logId, String tagId) {
        report("downloadStart", fields("logId", logId, "tagId", tagId));
    }

    public static void reportDownloadComplete(String logId, String tagId, String packageName) {
        report("downloadComplete", fields("logId", logId, "tagId", tagId, "packageName", packageName));
    }

    /** A click on the ad (its download / open button). */
    public static void reportClick(BaseAppInfo info) {
        report("click", fields(info));
    }

    public static void reportAdClick(BaseAppInfo info) {
        reportClick(info);
    }

    public static void report(BaseAppInfo info) {
        reportClick(info);
    }

    public static void reportAppInfo(BaseAppInfo info) {
        reportClick(info);
    }

    public static void reportShopClick(BaseAppInfo info) {
        report("shopClick", fields(info));
    }

    public static void reportClose(String tagId) {
        report("close", fields("tagId", tagId));
    }

    public static void reportGiveUp(String adId) {
        report("giveUp", fields("adId", adId));
    }

    public static void reportLandingPage(String logId, String tagId) {
        report("landingPage", fields("logId", logId, "tagId", tagId));
    }

    /** Whether the landing task of the tag is done (the reading reward is then given). */
    public static void checkLandingSuccess(String tagId, ApiCallback<LandingSuccess> callback) {
        ApiManager.ApiSingleton.INSTANCE.service.checkLandingSuccess(RequestBodyHelper.build("tagId", tagId)).enqueue(callback);
    }
}
