package screens;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import host.Screens;

/** Users for the screen tests: the app's own WeChat login, and other users straight on the server. */
final class Users {
    private Users() {
    }

    /** Logs the app in through WXEntryActivity with WeChat's reply for {@code code} (one user per code). */
    static void loginApp(String code) throws Exception {
        Screens.reset();
        Screens.installWeChat();
        Screens.weChatLogin(code);
    }

    /** A user on the server (another phone): its access token. */
    static String token(String code) throws Exception {
        return String.valueOf(data(call("POST", "/api/v2/auth/wechat", "code=" + code, null)).get("access_token"));
    }

    /** One request to the replacement server as the holder of {@code token}: the whole reply {code, message, data}. */
    static Map<?, ?> call(String method, String path, String form, String token) throws Exception {
        String url = backend.ReplacementServer.start().address() + path + (method.equals("GET") && form != null ? "?" + form : "");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write((form == null ? "" : form).getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return new Gson().fromJson(out.toString("UTF-8"), Map.class);
    }

    /** Waits for the condition while the main thread's clock runs (animations and timers advance). */
    static void waitRunning(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The task centre's row with the given title, once the server's list shows it. */
    static Map<?, ?> data(Map<?, ?> reply) {
        if (((Number) reply.get("code")).intValue() != 0) throw new AssertionError("server: " + reply);
        return (Map<?, ?>) reply.get("data");
    }
}
