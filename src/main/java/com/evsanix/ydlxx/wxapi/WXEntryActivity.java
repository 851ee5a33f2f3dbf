/*
 * Receives WeChat SDK callbacks: intents from onLoad and onNewIntent go to IWXAPI.handleIntent,
 * which delivers responses to onResp. An authorization whose state matches AppConfig.wxState sends
 * its code to the server, plus a referrer for logins. asyncCallBack then stores the token (login)
 * or confirms binding, refreshes the user, dismisses the dialog and finishes. loginwx, taken from
 * the state prefix, chooses login or binding, and sendwxlogin blocks a second request while one is
 * pending.
 */
package com.evsanix.ydlxx.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import http.HttpCallback;
import http.HttpRequest;

import com.evsanix.xclxx.view.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.AppUtils;

import config.AppConfig;
import prefs.PrefsStore;

import java.net.URLEncoder;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {


    private IWXAPI api;
    /**
     * Stays true (login) until onLoadContentView derives it from AppConfig.wxState.
     */
    private boolean loginwx = true;
    /**
     * Set when the auth request is sent and cleared by either asyncCallBack method, so a later
     * response can send again.
     */
    private boolean sendwxlogin = false;

    private HttpCallback asyncCallBack = new HttpCallback() {
        @Override
        public void onError(ArrayMap<String, Object> result, Context context) {
            super.onError(result, context);
            WXEntryActivity.this.sendwxlogin = false;
            boolean fromLogin = WXEntryActivity.this.loginwx;
            AppUtils.dismissDialog();
            WXEntryActivity.this.finish();
        }

        @Override
        public void handleResult(ArrayMap<String, Object> result) {
            WXEntryActivity.this.sendwxlogin = false;
            if (WXEntryActivity.this.loginwx) {
                // The token is kept both in AppConfig for this process and in PrefsStore under
                // access_token. The stored invit value is deleted once login succeeds.
                AppConfig.accessToken =WXEntryActivity.this.tostring(result.get("access_token"));
                PrefsStore.getInstance(WXEntryActivity.this.mContext).putString("access_token", AppConfig.accessToken);
                PrefsStore.getInstance(WXEntryActivity.this.mContext).delete("invit");
                AppConfig.isLogin = true;
                WXEntryActivity.this.showSuccessToast("登录成功");
            } else {
                WXEntryActivity.this.showSuccessToast("绑定成功");
            }
            WXEntryActivity.this.updateuser();
            AppUtils.dismissDialog();
            WXEntryActivity.this.finish();
        }
    };

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        try {

            // Created lazily so onLoad and onNewIntent share one instance. Any exception from
            // creating it or handling the intent is printed and swallowed, leaving the activity
            // open.
            if (api == null) {
                api = AppUtils.getWxApi(mContext);
            }
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoadContentView() {
        setStatusBarFullTransparent(true);
        // A state with the login prefix means login, otherwise account binding
        loginwx=AppConfig.wxState.startsWith("ydlxx240424_login_");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // setIntent makes later getIntent calls return this newer intent.
            setIntent(intent);
            if (api == null) {
                api = AppUtils.getWxApi(mContext);
            }
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        // Any failed response closes the activity, but only a failed authorization shows a toast,
        // worded for login or binding.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                if (loginwx){
                    showToast("登录失败");
                } else {
                    showToast("绑定失败");
                }
            }
            AppUtils.dismissDialog();
            finish();
        } else {
            switch (resp.getType()) {
                // Mini-program launches and sent messages need no follow-up, so the activity just
                // closes.
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    AppUtils.dismissDialog();
                    finish();
                    break;
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp subResp = (SendAuth.Resp) resp;
                    String code = subResp.code;
                    // A state that differs from AppConfig.wxState is handled like a failed
                    // authorization.
                    if (subResp.state.equals(AppConfig.wxState)) {
                        // The referrer is the stored invit value, or, when that is empty,
                        // clipboard text containing the given marker.
                        String refid = PrefsStore.getInstance(this).getString("invit");
                        if (strempty(refid)) {
                            refid = AppUtils.readClipboardContaining(mContext, "￥ydlxx240424_");
                        }
                        // A repeated response while a request is pending returns without closing
                        // the activity.
                        if (sendwxlogin) return;
                        sendwxlogin = true;
                        // The referrer is URL-encoded and added only for logins with a non-empty
                        // referrer. The common parameters from buildQueryString come last, and the
                        // activity stays open until asyncCallBack finishes it.
                        new HttpRequest(mContext, asyncCallBack).send("https://app-api.example/api/v2/auth/wechat", "code=" + code + (loginwx && !strempty(refid) ? ("&referrer=" + URLEncoder.encode(refid)) : "") + "&"+AppUtils.buildQueryString(mContext));
                        return;
                    } else {
                        if (loginwx) {
                            showToast("登录失败");
                        } else {
                            showToast("绑定失败");
                        }
                        AppUtils.dismissDialog();
                        finish();
                        return;
                    }
                // Other successful response types leave the activity open.
                default:
                    break;
            }

        }
    }


    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }
}
