package http;

import com.google.gson.Gson;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.constant.SDKConstant;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON body of a request to the voice module's server: the given fields plus who asks
 * (app id, user, resource) from the module's config and the host's ad slot.
 */
public class RequestBodyHelper {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    public static RequestBody build(Map<String, ?> fields) {
        return RequestBody.create(JSON, GSON.toJson(withCommonFields(fields)));
    }

    public static RequestBody build(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return build(map);
    }

    public static RequestBody toRequestBody(Map<String, ?> fields) {
        return build(fields);
    }

    public static RequestBody create(Map<String, ?> fields) {
        return build(fields);
    }

    public static RequestBody createBody(Map<String, ?> fields) {
        return build(fields);
    }

    public static RequestBody buildBody(Map<String, ?> fields) {
        return build(fields);
    }

    public static Map<String, Object> withCommonFields(Map<String, ?> fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        SpeechVoiceManager manager = SpeechVoiceManager.getVoiceManager();
        VoiceConfig config = manager.getVoiceConfig();
        AdSlot slot = manager.getAdSlot();
        map.put("appId", config != null ? config.getAppId() : "");
        map.put("sdkVersion", SDKConstant.SDK_VERSION_CODE);
        if (slot != null) {
            map.put("resourceId", slot.getResourceId());
            map.put("userId", slot.getUserId());
            map.put("mediaUserId", slot.getMediaUserId());
        }
        if (fields != null) {
            map.putAll(fields);
        }
        return map;
    }
}
