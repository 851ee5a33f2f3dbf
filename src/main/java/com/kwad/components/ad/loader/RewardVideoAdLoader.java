/*
 * Component contract for loading rewarded video ads for a scene through a non-null listener, plus
 * a separate notifyRewardVerify call that signals reward verification.
 */
package com.kwad.components.ad.loader;

import android.support.annotation.NonNull;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.components.AdComponent;

public interface RewardVideoAdLoader extends AdComponent {

    /**
     * 加载激励视频广告
     * @param scene 广告位
     * @param adListener 广告位结果回调
     */
    void loadRewardVideoAd(KsScene scene, @NonNull KsLoadManager.RewardVideoAdListener adListener);

    /**
     * 通知奖励校验
     */
    void notifyRewardVerify();
}
