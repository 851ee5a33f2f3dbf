// Stand-in for the reward SDK (Pangrowth)'s default pendant click listener.
package com.bytedance.pangrowth.dpsdk;

import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthDefaultPendantClickListener;

public class h_2 implements IPangrowthDefaultPendantClickListener {
}
