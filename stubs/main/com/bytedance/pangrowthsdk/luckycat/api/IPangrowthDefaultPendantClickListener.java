// Stand-in for the red-packet (LuckyCat) reward SDK's default pendant click listener type.
package com.bytedance.pangrowthsdk.luckycat.api;

public interface IPangrowthDefaultPendantClickListener {
}
