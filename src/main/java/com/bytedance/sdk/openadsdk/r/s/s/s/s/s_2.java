/*
 * Adapts a play-again condition callback onto a Bridge. The constructor substitutes an empty
 * bridge for null, so every condition result can be forwarded: it goes as the single value at
 * index 0 under one fixed call id, and the return value is discarded.
 */
package com.bytedance.sdk.openadsdk.r.s.s.s.s;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import valueset.ValueSetBuilder;

public class s_2 implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {
    private final Bridge s;

    public s_2(Bridge bridge) {
        this.s = bridge == null ? ValueSetBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public void onConditionReturn(Bundle bundle) {
        ValueSetBuilder builder = ValueSetBuilder.create(1);
        builder.putObject(0, bundle);
        s.call(123101, builder.build(), Void.class);
    }

}
