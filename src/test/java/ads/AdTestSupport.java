package ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.MediationCustomAdnConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the ad tests share: the app's ad start, a screen to show ads on, waiting, closing an ad. */
final class AdTestSupport {
    private AdTestSupport() {
    }

    /** Starts the server and the ad SDKs as the app does, with the default mediation config. */
    static Activity start() throws Exception {
        backend.ReplacementServer.start();
        MediationCustomAdnConfig.reset();
        AdSdkHolder.initAds(RuntimeEnvironment.getApplication());
        waitFor(TTAdSdk::isInitSuccess);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Logs a new WeChat user in on the server (as the WeChat login does) and keeps its token. */
    static void login() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                config.AppConfig.SERVER_ADDRESS + "/api/v2/auth/wechat").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("code=ad" + System.nanoTime()).getBytes());
        String reply = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        config.AppConfig.accessToken = com.google.gson.JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("data").get("access_token").getAsString();
        config.AppConfig.isLogin = true;
    }

    /** Lets the main thread run until the condition holds, or fails after 10 s (as the host tests wait). */
    static void waitFor(BooleanSupplier condition) {
        host.Screens.waitFor(condition);
    }

    /** Runs the main thread for a while (timers, late callbacks). */
    static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The view with the tag in the newest showing dialog that has one, or null. */
    static View inAdDialog(String tag) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewWithTag(tag) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** The view with the id in the newest showing dialog that has one, or null. */
    static View inDialog(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** Waits for the full-screen ad to be up and taps its close button. */
    static void closeAd() {
        waitFor(() -> inAdDialog("plain_ad_close") != null);
        inAdDialog("plain_ad_close").performClick();
    }
}
