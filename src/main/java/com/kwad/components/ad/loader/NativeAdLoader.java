package com.kwad.components.ad.loader;

import android.support.annotation.NonNull;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.components.AdComponent;

public interface NativeAdLoader extends AdComponent {

    /**
     * 加载信息流广告
     *
     * @param scene         广告位
     * @param nativeAdListener 广告位结果回调
     */
    void loadNativeAd(KsScene scene, @NonNull KsLoadManager.NativeAdListener nativeAdListener);
    /**
     * 加载信息流广告
     *
     * @param slotId        广告位id
     * @param nativeAdListener 广告位结果回调
     */
    void loadNativeAd(String slotId,@NonNull KsLoadManager.NativeAdListener nativeAdListener);
}
