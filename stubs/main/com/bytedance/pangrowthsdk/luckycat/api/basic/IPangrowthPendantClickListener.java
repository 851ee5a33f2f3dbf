// Stand-in for the red-packet (LuckyCat) reward SDK's pendant click listener.
package com.bytedance.pangrowthsdk.luckycat.api.basic;

import android.content.Context;

public interface IPangrowthPendantClickListener {
    boolean onPangrowthPendantClick(Context context, boolean isShowRedPacket);
}
