package login;

import android.content.Context;
import android.net.Uri;
import android.util.ArrayMap;

import app.util.AppUtils;
import config.AppConfig;
import http.HttpCallback;
import http.HttpRequest;
import onekey.OneClickAuth;
import prefs.PrefsStore;

/**
 * One-click sign-in with the phone's own number: init() prepares the carrier service, start() asks
 * it for a token and logs in with it at the backend; without the service the user goes to another
 * login (onOtherLogin).
 */
public class InitTask {
    private final Context context;
    private final DialogCallback callback;

    public InitTask(Context context, DialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void init() {
        OneClickAuth.getInstance(context).prefetch();
    }

    public void start() {
        String token = OneClickAuth.getInstance(context).getToken();
        if (token == null) {
            if (callback != null) callback.onOtherLogin();
            return;
        }
        AppUtils.showLoadingDialog(context);
        new HttpRequest(context, new HttpCallback() {
            @Override
            public void onFinish() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                saveLogin(context, String.valueOf(data.get("access_token")));
                if (callback != null) callback.onLoginSuccess();
            }

            @Override
            public void onFailure(ArrayMap<String, Object> result, Context ctx) {
                super.onFailure(result, ctx);
                if (callback != null) callback.onOtherLogin();
            }
        }).send("https://api.example/api/v2/auth/onekey", "token=" + Uri.encode(token) + "&" + AppUtils.buildQueryString(context));
    }

    /** Keeps the access token the backend gave and marks the user logged in. */
    public static void saveLogin(Context context, String token) {
        AppConfig.accessToken = token;
        PrefsStore.getInstance(context).putString("access_token", token);
        PrefsStore.getInstance(context).delete("invit");
        AppConfig.isLogin = true;
    }
}
