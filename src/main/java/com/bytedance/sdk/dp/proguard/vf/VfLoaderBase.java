package com.bytedance.sdk.dp.proguard.vf;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.sdk.dp.utils.InnerManager;

import ad.AdLoader;
import ad.AdSlot;

/** Base of the "vf" ad loaders: makes the SDK's native loader before the first load. */
abstract class VfLoaderBase extends AdLoader {

    protected TTVfNative vfNative;

    VfLoaderBase(AdSlot adSlot) {
        super(adSlot);
    }

    protected void prepare() {
        if (vfNative == null) {
            vfNative = TTVfSdk.getVfManager().createVfNative(InnerManager.getContext());
        }
    }

    @Override
    public void load() {
        prepare();
        super.load();
    }

    /** The token a bidding request sends; loaders that do not bid have none. */
    public String getBidToken() {
        return null;
    }
}
