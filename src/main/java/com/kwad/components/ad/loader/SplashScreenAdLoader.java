/*
 * Component contract for loading splash ads with a non-null scene and SplashScreenAdListener, and
 * for listing the ad slot IDs as strings.
 */
package com.kwad.components.ad.loader;

import android.support.annotation.NonNull;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.components.AdComponent;

import java.util.List;

public interface SplashScreenAdLoader extends AdComponent {

    /**
     * 加载开屏广告
     * @param scene 广告位
     * @param adListener 广告位结果回调
     */
    void loadSplashScreenAd(@NonNull KsScene scene, @NonNull KsLoadManager.SplashScreenAdListener adListener);

    /**
     * 获取所有广告位
     * @return 广告位编号列表
     */
    List<String> getAdSlotIds();

}
