package com.kwad.components.ad.loader;

import android.support.annotation.NonNull;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.components.AdComponent;

public interface FeedAdLoader extends AdComponent {

    /**
     * 加载原生信息流广告
     * @param scene 广告位
     * @param adListener 广告位结果回调
     */
    void loadFeedAd(KsScene scene, @NonNull KsLoadManager.FeedAdListener adListener);

    /**
     * 加载配置原生信息流样式广告
     * @param scene 广告位
     * @param adListener 广告位结果回调
     */
    void loadConfigFeedAd(KsScene scene, @NonNull KsLoadManager.FeedAdListener adListener);
}
