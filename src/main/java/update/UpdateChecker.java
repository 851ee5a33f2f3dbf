package update;

import android.content.Context;

import com.evsanix.xclxx.view.BaseActivity;

import http.HttpCallback;
import http.HttpRequest;

/**
 * Fetches the user's current balances and progress (the profile: point, fragment, fragment_quota,
 * exchange_need, exchange_need_desc, uuid...) and hands them to the callback.
 */
public class UpdateChecker {
    private final Context context;
    private final HttpCallback callback;

    public UpdateChecker(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void update() {
        new HttpRequest(context, callback, "GET").execute(BaseActivity.PROFILE_URL, null);
    }
}
