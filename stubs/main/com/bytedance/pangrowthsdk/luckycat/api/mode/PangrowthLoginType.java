// Stand-in for the red-packet (LuckyCat) reward SDK's login kinds.
package com.bytedance.pangrowthsdk.luckycat.api.mode;

public enum PangrowthLoginType {
    DEFAULT
}
