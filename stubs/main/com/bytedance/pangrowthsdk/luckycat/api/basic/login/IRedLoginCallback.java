// Stand-in for the red-packet (LuckyCat) reward SDK's login result callback type.
package com.bytedance.pangrowthsdk.luckycat.api.basic.login;

public interface IRedLoginCallback {
}
