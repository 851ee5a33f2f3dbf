/*
 * Turns numbered Bridge calls into calls on a reward-video interaction listener. Ids 121101 to
 * 121108 each map to one listener method. Only the two reward ids unpack arguments, and they read
 * them from fixed ValueSet slots. Unknown ids invoke nothing on the listener but still reach the
 * hook s. Every call returns null. values() returns the empty set assigned in the constructor.
 */
package com.bytedance.sdk.openadsdk.rb.s.s.s;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import valueset.ValueSetBuilder;

public class s_2 implements Bridge {

    private final TTRewardVideoAd.RewardAdInteractionListener a;
    private ValueSet s;

    public s_2(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.a = listener;
        s = ValueSetBuilder.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> cls) {
        // A null listener turns every call into a no-op, including the hook s.
        if (a == null) {
            return null;
        }

        switch (methodId) {
            case 121101:
                a.onAdShow();
                break;
            case 121102:
                a.onAdVideoBarClick();
                break;
            case 121103:
                a.onAdClose();
                break;
            case 121104:
                a.onVideoComplete();
                break;
            case 121105:
                a.onVideoError();
                break;
            case 121106:
                // Slots 0 to 4 must hold, in this order, the verify flag, amount, reward name,
                // code and message. The sender has to use the same positions, or the wrong types
                // are read.
                boolean rewardVerify = valueSet.booleanValue(0);
                int rewardAmount = valueSet.intValue(1);
                String rewardName = valueSet.objectValue(2, String.class);
                int code = valueSet.intValue(3);
                String msg = valueSet.objectValue(4, String.class);
                a.onRewardVerify(rewardVerify, rewardAmount, rewardName, code, msg);
                break;
            case 121107:
                // Same first two slots as 121106, but slot 2 carries a Bundle of extra information
                // instead of a name string.
                boolean rewardVerify2 = valueSet.booleanValue(0);
                int rewardAmount2 = valueSet.intValue(1);
                Bundle extraInfo = valueSet.objectValue(2, Bundle.class);
                a.onRewardArrived(rewardVerify2, rewardAmount2, extraInfo);
                break;
            case 121108:
                a.onSkippedVideo();
                break;

        }

        s(methodId, valueSet, cls);
        return null;
    }

    /**
     * Empty hook run after each call with a non-null listener, including ids the switch ignores.
     */
    protected void s(int methodId, ValueSet valueSet, Class cls) {

    }

    @Override
    public ValueSet values() {
        return s;
    }
}
