package eventextra;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** An item's extra log pair as an event's extras. */
public final class ExtraParams {

    private ExtraParams() {
    }

    public static Map<String, Object> build(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put(key, value);
        }
        return map;
    }
}
