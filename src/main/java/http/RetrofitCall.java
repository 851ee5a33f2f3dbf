package http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call of the voice module's server. The reply {code, message, data} is read as
 * {@code HttpResponse<data type>}; code 0 gives the data to {@link ApiCallback#onSuccess}, any other
 * code or a network failure gives an {@link ApiError}, both on the main thread.
 */
public class RetrofitCall<R> {
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Call call;
    private final Type dataType;

    public RetrofitCall(String url, RequestBody body, Type dataType) {
        Request request = new Request.Builder().url(config.AppConfig.toServer(url))
                .post(body != null ? body : RequestBodyHelper.build(null)).build();
        this.call = CLIENT.newCall(request);
        this.dataType = dataType;
    }

    public void enqueue(final ApiCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, null, new ApiError(VoiceConstant.NET_ERROR_CODE, "网络异常，请稍后重试", e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                HttpResponse<Object> reply = null;
                ApiError error = null;
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    Type type = TypeToken.getParameterized(HttpResponse.class, dataType).getType();
                    reply = GSON.fromJson(text, type);
                    if (reply == null) {
                        error = new ApiError(VoiceConstant.NET_ERROR_CODE, "empty reply (HTTP " + response.code() + ")");
                    } else if (reply.code != 0) {
                        error = new ApiError(reply.code, reply.message);
                    }
                } catch (Exception e) {
                    error = new ApiError(VoiceConstant.NET_ERROR_CODE, "bad reply (HTTP " + response.code() + ")", e);
                } finally {
                    response.close();
                }
                deliver(callback, reply, error);
            }
        });
    }

    /** Same as {@link #enqueue}: for calls whose result only an observer sees. */
    public void subscribe(ApiCallback observer) {
        enqueue(observer);
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    @SuppressWarnings("unchecked")
    private void deliver(final ApiCallback callback, final HttpResponse<Object> reply, final ApiError error) {
        if (callback == null || call.isCanceled()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(reply.data);
                }
            }
        });
    }
}
