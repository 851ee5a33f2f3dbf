/*
 * Loads native express ads only through a server bid, because the normal load and doLoad paths do
 * nothing. loadWithBid takes the bid string from the request, attaches it to the slot from the
 * inherited createSlotBuilder and calls loadNtExpressVn once. getBidToken produces the token used
 * to obtain that bid, and notifyFail reports a missing bid.
 */
package com.bytedance.sdk.dp.proguard.vf;

import android.text.TextUtils;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.utils.LG;

import java.util.HashMap;
import java.util.Map;

import ad.AdEventBus;
import ad.AdLoader;
import ad.AdManager;
import ad.AdSlot;

public class BiddingVfLoader extends NtExpressVfLoader {

    public BiddingVfLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void doLoad() {
        // do nothing, loading goes through loadWithBid
    }

    @Override
    public void load() {
        // do nothing, loading goes through loadWithBid
    }

    /**
     * Failures go to up to three places in this order: the callback if one is given, the
     * AdEventBus every time, and the IDPAdListener stored under the slot key when both the map and
     * the entry exist. That listener also receives the code ID under ad_id.
     */
    private void notifyFail(AdLoader.AdLoadCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }

        AdEventBus.getInstance().onAdLoadFail(adSlot, code, msg);

        if (AdManager.getInstance().listenerMap != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("ad_id", adSlot.getCodeId());
            IDPAdListener adListener = AdManager.getInstance().listenerMap.get(adSlot.getSlotKey());
            if (adListener != null) {
                adListener.onDPAdRequestFail(code, msg, map);
            }
        }
    }

    @Override
    protected void loadWithBid(AdSlot adRequest, AdLoader.AdLoadCallback callback) {
        // A null request or an empty bid fails with code 0 before any slot is built.
        if (adRequest == null || TextUtils.isEmpty(adRequest.bid)) {
            notifyFail(callback, 0, "adm is null");
            LG.d("AdLog-LoaderMix4VfNativeExpress", "load ad error rit: " + adSlot.getCodeId() + ", code = 0, msg = adm is null");
            return;
        }

        VfSlot vfSlot = createSlotBuilder()
                .withBid(adRequest.bid)
                .build();
        vfNative.loadNtExpressVn(vfSlot, new TTVfNative.NtExpressVfListener() {
        });
    }

    @Override
    public String getBidToken() {
        prepare();
        // The token slot matches the one loadWithBid builds, except that it has no bid; the true
        // and 5 are passed to getBiddingToken as they stand.
        VfSlot vfSlot = createSlotBuilder()
                .build();
        return TTVfSdk.getVfManager().getBiddingToken(vfSlot, true, 5);
    }
}
