// Stand-in for the red-packet (LuckyCat) SDK's red-packet popup: none is shown here.
package com.bytedance.ug.sdk.luckycat.api.redpacket;

import android.content.Context;

public enum RedManager {
    INSTANCE;

    public void init(Context context, boolean autoShow) {
    }
}
