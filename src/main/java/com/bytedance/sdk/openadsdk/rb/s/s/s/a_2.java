/*
 * Exposes a play-again controller as a Bridge so it can be driven by numeric method ids. Id 122101
 * reads a type from slot 0 and a callback bridge from slot 1. It wraps that bridge in the
 * condition-callback adapter and asks the controller for its play-again condition, so the result
 * flows back through that bridge. Each call then reaches the overridable hook s, and null is
 * returned.
 */
package com.bytedance.sdk.openadsdk.rb.s.s.s;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import valueset.ValueSetBuilder;

public class a_2 implements Bridge {

    private final TTRewardVideoAd.RewardAdPlayAgainController a;
    private ValueSet s;

    public a_2(TTRewardVideoAd.RewardAdPlayAgainController controller) {
        this.a = controller;
        s = ValueSetBuilder.EMPTY_VALUE_SET;

    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> cls) {
        // With no controller the call returns before the switch, so the hook s is not reached
        // either.
        if (a == null) {
            return null;
        }
        switch (methodId) {
            case 122101:
                int type = valueSet.intValue(0);
                Bridge bridge = valueSet.objectValue(1, Bridge.class);
                com.bytedance.sdk.openadsdk.r.s.s.s.s.s_2 callback = new com.bytedance.sdk.openadsdk.r.s.s.s.s.s_2(bridge);
                a.getPlayAgainCondition(type, callback);
                break;

        }

        s(methodId, valueSet, cls);
        return null;
    }

    /**
     * Empty hook that runs after every dispatched call, handled or not, when a controller is
     * present. Subclasses can override it to observe ids.
     */
    protected void s(int methodId, ValueSet valueSet, Class cls) {

    }

    @Override
    public ValueSet values() {
        return s;
    }
}
