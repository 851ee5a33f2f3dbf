package app.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

import app.callback.StringCallback;
import app.core.PrefetchHelper;
import config.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP call of the content module over OkHttp: url, headers and form fields, sent off the
 * main thread; the callback runs on the main thread. The url goes through AppConfig.toServer. A
 * reply with code 1 (the access token was refused) has the token fetched again.
 */
public abstract class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    protected abstract Request buildRequest(String target);

    /** Sends the request; -1 with the reason on a network error or an HTTP status other than 2xx. */
    public void execute(final StringCallback<String> callback) {
        final HttpRequest self = this;
        Request request;
        try {
            request = buildRequest(AppConfig.toServer(url));
        } catch (RuntimeException e) {
            deliverFailure(callback, -1, "bad request: " + e.getMessage(), e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, -1, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? null : response.body().string();
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, -1, "HTTP " + response.code(), null);
                        return;
                    }
                    final HttpResponse2<String> result = new HttpResponse2<>(response.code(), body);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = JSON.build(result.body);
                            if (json != null && json.optInt("ret", json.optInt("code", -1)) == 1) {
                                // access_token验证失败: the server issues the token anew for the next calls
                                PrefetchHelper.prefetch(1);
                            }
                            if (callback != null) {
                                callback.onResponse(self, result);
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callback, -1, e.getMessage(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The same as {@link #execute}. */
    public void enqueue(StringCallback<String> callback) {
        execute(callback);
    }

    private void deliverFailure(final StringCallback<String> callback, final int code, final String msg, final Throwable e) {
        final HttpRequest self = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(self, code, msg, e);
                }
            }
        });
    }
}
