package http;

import android.util.Log;

/** The result of a {@link RetrofitCall}, delivered on the main thread. */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T data);

    public void onError(ApiError error) {
        Log.w("ApiCallback", "request failed: " + error.getMessage(), error.getCause());
    }
}
