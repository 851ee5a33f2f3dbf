// Stand-in for the red-packet (LuckyCat) reward SDK's host login service.
package com.bytedance.pangrowthsdk.luckycat.api.basic.login;

import android.content.Context;
import android.content.Intent;

import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType;

import java.util.HashMap;
import java.util.Map;

public interface IAccountService {
    void login(Context context, Map<String, String> options, IRedLoginCallback listener);

    boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data);

    boolean login(Context context, PangrowthLoginType loginType, HashMap<String, Object> extraInfo);
}
