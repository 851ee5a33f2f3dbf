package event;

import com.bytedance.sdk.dp.utils.LG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One analytics event of the content module: name, category, scene (or group) and fields. send()
 * hands it to the log; the analytics SDK the module reported to is not part of this program.
 */
public final class EventBuilder {

    private final JSONObject params = new JSONObject();
    private final String event;

    private EventBuilder(String category, String event, String scene, Map<String, Object> extra) {
        this.event = event;
        put("category_name", category);
        put("scene", scene);
        putExtras(extra);
    }

    public static EventBuilder create(String category, String event, String scene, Map<String, Object> extra) {
        return new EventBuilder(category, event, scene, extra);
    }

    public EventBuilder put(String key, Object value) {
        if (key != null && value != null) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }
        }
        return this;
    }

    public EventBuilder putString(String key, String value) {
        return put(key, value);
    }

    public EventBuilder putInt(String key, int value) {
        return put(key, value);
    }

    public EventBuilder putLong(String key, long value) {
        return put(key, value);
    }

    public EventBuilder putExtras(Map<String, Object> extras) {
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getParams() {
        return params;
    }

    public void send() {
        LG.d("AppLog", event + " " + params);
    }
}
