package tracking;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import api.ApiManager;
import http.ApiObserver;
import http.RequestBodyHelper;

/**
 * The module's analytics: each event goes to the voice server's event report with its parameters
 * and the data of the ad being shown ({@link TrackerHolder#dependData}).
 */
public class EventTracker {
    public static class TrackerHolder {
        public static final EventTracker INSTANCE = new EventTracker();
    }

    /** The ad the events are about; set when an ad is shown, kept across activity recreation. */
    public DependData dependData;

    public static class DependData extends JsonParcelable {
        public static final Creator<DependData> CREATOR = new JsonParcelable.JsonCreator<>(DependData.class);

        public String adId;
        public String logId;
        public String tagId;

        public DependData(String adId, String logId, String tagId) {
            this.adId = adId;
            this.logId = logId;
            this.tagId = tagId;
        }
    }

    public static void track(String event) {
        track(event, null);
    }

    public static void track(String event, Map<String, ?> params) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("event", event);
        DependData depend = TrackerHolder.INSTANCE.dependData;
        if (depend != null) {
            map.put("adId", depend.adId);
            map.put("logId", depend.logId);
            map.put("tagId", depend.tagId);
        }
        if (params != null) {
            map.put("params", params);
        }
        ApiManager.ApiSingleton.INSTANCE.service.report("event", RequestBodyHelper.build(map)).enqueue(new ApiObserver<>());
    }

    public static void trackWithParams(String event, Map<String, ?> params) {
        track(event, params);
    }

    public static void trackEvent(String event) {
        track(event, null);
    }

    public static void trackEvent(String event, Map<String, ?> params) {
        track(event, params);
    }

    public static void trackEventWithParams(String event, Map<String, ?> params) {
        track(event, params);
    }

    public static void trackEventParams(String event, Map<String, ?> params) {
        track(event, params);
    }

    public static void onEvent(String event) {
        track(event, null);
    }

    public static void onEvent(String event, Map<String, ?> params) {
        track(event, params);
    }

    public static void onEventWithParams(String event, Map<String, ?> params) {
        track(event, params);
    }

    public static void reportEvent(String event, Map<String, ?> params) {
        track(event, params);
    }
}
