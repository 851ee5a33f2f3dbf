// Stand-in for the red-packet (LuckyCat) reward SDK's content-button click kinds.
package com.bytedance.pangrowthsdk.luckycat.api.mode;

public enum DpSDKClickType {
    DEFAULT
}
