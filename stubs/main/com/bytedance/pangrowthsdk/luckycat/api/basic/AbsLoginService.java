// Stand-in for the red-packet (LuckyCat) SDK's mini-game login hook.
package com.bytedance.pangrowthsdk.luckycat.api.basic;

import android.content.Context;
import android.content.Intent;

import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType;

import java.util.HashMap;

public abstract class AbsLoginService {
    public abstract boolean login(Context context, PangrowthLoginType type, HashMap<String, Object> protocolInfo);

    public abstract boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data);
}
