/*
 * Wraps another IAccountService and forwards only the map-based login to it after logging; the
 * other two methods answer false themselves without consulting the wrapped service.
 */
package app.redpacket.impl;

import android.content.Context;
import android.content.Intent;

import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IRedLoginCallback;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType;

import java.util.HashMap;
import java.util.Map;

public class LoginServiceProxy implements IAccountService {
    /**
     * May be null; the map-based login then only logs.
     */
    private final IAccountService delegate;

    public LoginServiceProxy(IAccountService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void login(Context activity, Map<String, String> options, IRedLoginCallback listener) {
        // Logs true when the context is null, e.g. "login::mContext:true" for a null context.
        AdLogger.info("LoginServiceProxy", "login::mContext:" + (activity == null));
        if (this.delegate != null) {
            this.delegate.login(activity, options, listener);
        }
    }

    @Override
    public boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean login(Context context, PangrowthLoginType loginType, HashMap<String, Object> extraInfo) {
        return false;
    }
}
