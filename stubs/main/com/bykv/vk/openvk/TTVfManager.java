/* Stand-in for Pangle's "vf" ad manager (TTVfSdk.getVfManager()). */
package com.bykv.vk.openvk;

import android.content.Context;

import java.util.UUID;

public class TTVfManager {
    TTVfManager() {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }

    /** A bidding token for a slot (the stand-in's own, opaque). */
    public String getBiddingToken(VfSlot slot, boolean isExpress, int adType) {
        return slot == null || slot.getCodeId() == null ? null : UUID.nameUUIDFromBytes((slot.getCodeId() + "|" + adType).getBytes()).toString();
    }
}
