/*
 * Provides a placeholder account service: the map-based login only writes a debug log, and the
 * other two methods report false without inspecting their arguments.
 */
package app.redpacket.impl;

import android.content.Context;
import android.content.Intent;

import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IRedLoginCallback;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType;

import java.util.HashMap;
import java.util.Map;

public class DefaultAccountService implements IAccountService {
    private static final String TAG = "p0";
    @Override
    public void login(Context context, Map<String, String> extraInfo, IRedLoginCallback listener) {
        AdLogger.debug(TAG,"IAccountService 默认空实现 startLoginActivity()");
    }

    @Override
    public boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Returns false for every login type and extra-info map.
     */
    @Override
    public boolean login(Context context, PangrowthLoginType loginType, HashMap<String, Object> extraInfo) {
        return false;
    }
}
