package adreport;

import java.util.Map;

import ad.AdSlot;
import ad.DrawItemHost;
import app.live.model.DrawItem;

/** The params an ad's play callbacks hand the host's ad listener. */
public final class AdParamsHelper {

    private AdParamsHelper() {
    }

    public static void fillParams(Map<String, Object> params, AdSlot slot, DrawItemHost ad, DrawItem item) {
        params.put("ad_id", slot.getAdId());
        params.put("request_id", slot.getRequestId());
        if (ad != null) {
            params.put("ad_title", ad.getTitle());
        }
        if (item != null) {
            params.put("group_id", item.getGroupId());
        }
    }

    public static void putDuration(long duration, Map<String, Object> params) {
        params.put("duration", duration);
    }

    public static void putPlayPosition(long position, Map<String, Object> params) {
        params.put("percent", position);
    }
}
