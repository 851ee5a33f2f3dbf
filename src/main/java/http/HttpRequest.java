package http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import config.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP helper: a form-encoded GET or POST to the backend (through
 * {@link AppConfig#toServer}), with the stored access token; the JSON reply {code, message, data}
 * is parsed into ArrayMap / ArrayList and handed to the callback on the main thread.
 */
public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private final Context context;
    private final HttpCallback callback;
    private final String method;

    /** Without a method the request is a POST, even with no body (reward/pocket, reward/sign, zhuan/coupon claims). */
    public HttpRequest(Context context, HttpCallback callback) {
        this(context, callback, "POST");
    }

    /** method "GET" or "POST"; null means POST when there is a body, else GET. */
    public HttpRequest(Context context, HttpCallback callback, String method) {
        this.context = context;
        this.callback = callback;
        this.method = method;
    }

    /** The two flags the lucky-draw lists pass change nothing in how the request runs. */
    public HttpRequest(Context context, HttpCallback callback, String method, boolean showLoading, boolean cancelable) {
        this(context, callback, method);
    }

    public void request(String url, Object params) {
        execute(url, params, null);
    }

    public void send(String url, Object params) {
        execute(url, params, null);
    }

    public void post(String url, Object params) {
        execute(url, params, null);
    }

    public void execute(String url, Object params) {
        execute(url, params, null);
    }

    public void sendWithTimeout(String url, Object params, String timeoutMillis) {
        execute(url, params, timeoutMillis);
    }

    /** params: a form string "a=1&b=2", a Map, or null. */
    public void execute(String url, Object params, String timeoutMillis) {
        String body = formOf(params);
        boolean get = method != null ? "GET".equalsIgnoreCase(method) : body == null;
        String target = AppConfig.toServer(url);
        if (get && body != null && !body.isEmpty()) target += (target.contains("?") ? "&" : "?") + body;
        Request.Builder builder = new Request.Builder().url(target);
        if (!get) builder.post(RequestBody.create(FORM, body == null ? "" : body));
        if (AppConfig.accessToken != null && !AppConfig.accessToken.isEmpty()) {
            builder.header("Authorization", "Bearer " + AppConfig.accessToken);
        }
        OkHttpClient client = CLIENT;
        if (timeoutMillis != null) {
            long ms = Long.parseLong(timeoutMillis);
            client = CLIENT.newBuilder().connectTimeout(ms, TimeUnit.MILLISECONDS).readTimeout(ms, TimeUnit.MILLISECONDS).build();
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                ArrayMap<String, Object> reply = null;
                try {
                    JsonElement json = JsonParser.parseString(text);
                    if (json.isJsonObject()) reply = toMap(json.getAsJsonObject());
                } catch (RuntimeException ignored) {
                    // not JSON: handled as no reply
                }
                deliver(reply);
            }
        });
    }

    private void deliver(final ArrayMap<String, Object> reply) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                callback.onCancel();
                return;
            }
            callback.onFinish();
            if (reply == null) {
                callback.onError();
                return;
            }
            Object code = reply.get("code");
            if (code instanceof Number && ((Number) code).intValue() == 0) {
                Object data = reply.get("data");
                @SuppressWarnings("unchecked")
                ArrayMap<String, Object> result = data instanceof ArrayMap ? (ArrayMap<String, Object>) data : reply;
                callback.onSuccess(result);
                callback.onResponse(result);
                callback.handleResult(result);
            } else {
                callback.onError(reply, context);
            }
        });
    }

    private static String formOf(Object params) {
        if (params == null) return null;
        if (!(params instanceof Map)) return String.valueOf(params);
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** JSON objects become ArrayMap, arrays ArrayList, numbers Integer/Long/Double, null stays null. */
    public static ArrayMap<String, Object> toMap(JsonObject object) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) map.put(e.getKey(), toValue(e.getValue()));
        return map;
    }

    private static Object toValue(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return toMap(e.getAsJsonObject());
        if (e.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) list.add(toValue(item));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            String s = p.getAsString();
            if (s.contains(".") || s.contains("e") || s.contains("E")) return p.getAsDouble();
            long l = p.getAsLong();
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        return p.getAsString();
    }
}
