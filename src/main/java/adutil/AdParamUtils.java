package adutil;

import java.util.Map;

import ad.AdSlot;
import ad.DrawItemHost;
import app.live.model.DrawItem;

/** Fills the fields of the host's ad callbacks (IDPAdListener) for one shown ad. */
public final class AdParamUtils {

    private AdParamUtils() {
    }

    public static void fillParams(Map<String, Object> map, AdSlot slot, DrawItemHost ad, DrawItem item) {
        map.put("ad_id", slot.getAdId());
        map.put("category", slot.getCategory());
        map.put("scene", slot.getScene());
        if (item != null) {
            map.put("group_id", item.getGroupId());
        }
    }

    public static void putProgress(long progressMs, Map<String, Object> map) {
        map.put("ad_progress", progressMs);
    }

    public static void putDuration(long durationMs, Map<String, Object> map) {
        map.put("ad_duration", durationMs);
    }
}
