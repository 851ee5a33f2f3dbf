package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.dp.utils.InnerManager;

import app.core.ResponseModel;

import java.util.UUID;

/** The content account of this install: a token made once and kept, which the server keys on. */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getAccessToken() {
        Context context = InnerManager.getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("ttdp_account", Context.MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("access_token", token).apply();
        }
        return token;
    }

    /** Keeps the access token that the server's account reply issued. */
    public void update(ResponseModel model) {
        Context context = InnerManager.getContext();
        if (context != null && model.getData() != null) {
            context.getSharedPreferences("ttdp_account", Context.MODE_PRIVATE).edit()
                    .putString("access_token", model.getData().getAccessToken()).apply();
        }
    }
}
