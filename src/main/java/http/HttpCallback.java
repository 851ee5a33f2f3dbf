package http;

import android.content.Context;
import android.util.ArrayMap;

import app.util.AppUtils;

/**
 * The reply hooks of {@link HttpRequest}. Callers override the hook they need under one of its
 * names; each name hands on to the next, so every override is reached.
 * Success: the reply's data object. Error: the whole reply {code, message, details?}.
 */
public abstract class HttpCallback {

    public void onSuccess(ArrayMap<String, Object> data) {
    }

    public void onResponse(ArrayMap<String, Object> data) {
    }

    public void handleResult(ArrayMap<String, Object> data) {
    }

    /** The server answered with an error code. By default its message is shown. */
    public void onError(ArrayMap<String, Object> result, Context context) {
        onFailure(result, context);
    }

    public void onFailure(ArrayMap<String, Object> result, Context context) {
        onFail(result, context);
    }

    public void onFail(ArrayMap<String, Object> result, Context context) {
        Object message = result == null ? null : result.get("message");
        if (context != null && message != null && !String.valueOf(message).isEmpty()) {
            AppUtils.showToast(context, String.valueOf(message));
        }
    }

    /** No reply (network failure or an unreadable body). */
    public void onError() {
        onFailure();
    }

    public void onFailure() {
    }

    /** Called once the request is over, before the success or error hooks; hands on to onDismiss. */
    public void onFinish() {
        onDismiss();
    }

    /** The screen that made the request went away before the reply. */
    public void onCancel() {
        onDismiss();
    }

    /** The request is over: its reply came (after onFinish) or its screen went away (after onCancel). */
    public void onDismiss() {
    }
}
