// Stand-in for the reward SDK (Pangrowth)'s host hooks: the same hooks as the red-packet SDK's.
package com.bytedance.pangrowth.reward.api;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;

public abstract class AbsRedPackageFunc extends AbsRedPackageCustomFunc {
}
