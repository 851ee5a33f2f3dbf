/*
 * Shared base for the Ob loaders. The constructor obtains the obNative client from the SDK's ad
 * manager, and load stops when that client is null; otherwise it hands off to AdLoader.load.
 */
package com.bytedance.sdk.dp.proguard.ob;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.config.TTObSdk;

import ad.AdLoader;
import ad.AdSlot;

abstract class ObLoaderBase extends AdLoader {

    protected TTObNative obNative;

    public ObLoaderBase(AdSlot adSlot) {
        super(adSlot);

        // The subclasses' doLoad methods call into this field, so it has to be set here in the
        // constructor.
        obNative = TTObSdk.getAdManager().createObNative(InnerManager.getContext());
    }

    @Override
    protected void loadWithBid(AdSlot adRequest, AdLoader.AdLoadCallback adLoadCallback) {
        // 不处理 bid 请求
    }

    @Override
    public void load() {
        // The subclasses use obNative without a null check; a null client ends the call here after
        // a debug log, with no callback.
        if (obNative == null) {
            LG.d("AdLog-ObLoaderAbs", "ob ad load error: ttAdNative = null");
            return;
        }
        super.load();
    }
}
