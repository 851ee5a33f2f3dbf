/*
 * Component contract for loading short-video feed ads for a scene; results go to a DrawAdListener
 * that must not be null.
 */
package com.kwad.components.ad.loader;

import android.support.annotation.NonNull;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.components.AdComponent;

public interface DrawAdLoader extends AdComponent {

    /**
     * 加载短视频信息流广告
     * @param scene 广告位
     * @param adListener 广告位结果回调
     */
    void loadDrawAd(KsScene scene, @NonNull KsLoadManager.DrawAdListener adListener);
}
