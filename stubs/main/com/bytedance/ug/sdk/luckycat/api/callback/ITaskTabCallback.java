// Stand-in for the red-packet (LuckyCat) reward SDK's task tab callback type.
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface ITaskTabCallback {
}
