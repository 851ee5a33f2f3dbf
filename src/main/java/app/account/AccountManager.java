package app.account;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.InnerManager;

import app.core.ResponseModel;

import java.util.ArrayList;
import java.util.List;

/** The content account of this install: the access token the content server issued, kept. */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private final List<Runnable> waiting = new ArrayList<>();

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
        return context.getSharedPreferences("ttdp_account", Context.MODE_PRIVATE).getString("access_token", "");
    }

    /** Runs the action (on the main thread) once this install has its access token: at once if it has. */
    public void whenSignedIn(Runnable action) {
        if (TextUtils.isEmpty(getAccessToken())) {
            waiting.add(action);
        } else {
            action.run();
        }
    }

    /** Keeps the access token that the server's account reply issued. */
    public void update(ResponseModel model) {
        Context context = InnerManager.getContext();
        if (context != null && model.getData() != null) {
            context.getSharedPreferences("ttdp_account", Context.MODE_PRIVATE).edit()
                    .putString("access_token", model.getData().getAccessToken()).apply();
            List<Runnable> ready = new ArrayList<>(waiting);
            waiting.clear();
            for (Runnable action : ready) {
                action.run();
            }
        }
    }
}
