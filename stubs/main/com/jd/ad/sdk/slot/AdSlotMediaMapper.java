/* Stand-in for the JD ad SDK's slot.AdSlotMediaMapper (media info per placement; the stand-in has none) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.slot;

import com.jd.ad.sdk.media.AdMediaInfo;

import java.util.Collections;
import java.util.Map;

public class AdSlotMediaMapper {
    public static Map<String, AdMediaInfo> getMediaMap(String placementId) {
        return Collections.emptyMap();
    }
}
