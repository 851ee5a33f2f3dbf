package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.ydlxx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import config.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/** What the host tests and the start share: launching screens, waiting for replies, reading texts. */
public final class Screens {
    private Screens() {
    }

    /**
     * A fresh start: no user in memory (the application restores a stored login itself). Replies
     * still on their way to an earlier test's screens are let in first (until the server has been
     * quiet for a moment).
     */
    public static void reset() throws Exception {
        backend.ReplacementServer server = backend.ReplacementServer.start();
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> server.quietFor(300) || System.currentTimeMillis() > end);
        AppConfig.userInfo = null;
        AppConfig.wxState = "";
        AppConfig.isLogin = false;
        AppConfig.accessToken = null;
        AppConfig.dialogShowing = false;
        AppConfig.taskData = null;
        // the operator's settings as first left, which the app holds as its profile brings them
        backend.HostRoutes.SETTINGS.putAll(backend.HostRoutes.DEFAULT_SETTINGS);
        android.util.ArrayMap<String, Object> profile = new android.util.ArrayMap<>();
        profile.put("settings", backend.HostRoutes.DEFAULT_SETTINGS);
        AppConfig.readSettings(profile);
        // the content SDK counts its token fetches per process; each test is a fresh install
        org.robolectric.util.ReflectionHelpers.setStaticField(app.core.PrefetchHelper.class, "requestCount", new java.util.concurrent.atomic.AtomicInteger());
        org.robolectric.util.ReflectionHelpers.setStaticField(app.core.PrefetchHelper.class, "loading", new java.util.concurrent.atomic.AtomicBoolean());
    }

    /** The launcher, started as the device starts it. */
    public static com.evsanix.xclxx.view.MainActivity launcher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch(com.evsanix.xclxx.view.MainActivity.class, launch).get();
    }

    /** The task centre as the user reaches it: the launcher's task tab. */
    public static ActivityController<com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity> taskCentre() {
        return tab(com.evsanix.ydlxx.R.id.tab_task, com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity.class);
    }

    /** The launcher's tab {@code id}, which opens the screen {@code type}. */
    public static <T extends Activity> ActivityController<T> tab(int id, Class<T> type) {
        com.evsanix.xclxx.view.MainActivity main = launcher();
        // the launcher opens its news tab first (for a user logged in, once the profile has brought the settings)
        waitFor(() -> {
            Intent first = shadowOf(main).getNextStartedActivity();
            return first != null && first.getComponent() != null && first.getComponent().getClassName().startsWith("com.evsanix.xclxx.view.tabactivity.TabHome");
        });
        main.findViewById(id).performClick();
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return launch(type, next[0]);
    }

    /** The coupon centre as the user reaches it: the task tab's "领券中心" row. */
    public static com.evsanix.xclxx.view.activity.LingQuanActivity couponCentre() {
        return taskRowScreen("领券中心", com.evsanix.xclxx.view.activity.LingQuanActivity.class);
    }

    /** The screen {@code type} that the task centre's row titled {@code title} opens. */
    public static <T extends Activity> T taskRowScreen(String title, Class<T> type) {
        com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity tasks = taskCentre().get();
        taskRow(tasks, title).performClick();
        return started(tasks, type);
    }

    /** The screen {@code type} that the mine tab's button {@code id} opens. */
    public static <T extends Activity> ActivityController<T> mineScreen(int id, Class<T> type) {
        Activity mine = tab(com.evsanix.ydlxx.R.id.tab_mine, com.evsanix.xclxx.view.tabactivity.TabMineActivity.class).get();
        mine.findViewById(id).performClick();
        return launch(type, shadowOf(mine).getNextStartedActivity());
    }

    /** The task list's row titled {@code title}, once the list shows it. */
    public static View taskRow(Activity tasks, String title) {
        View[] row = {null};
        waitFor(() -> {
            ViewGroup list = tasks.findViewById(com.evsanix.ydlxx.R.id.content);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(com.evsanix.ydlxx.R.id.title);
                if (t != null && title.contentEquals(t.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The screen of the given class that {@code from} starts next (other starts are passed over), once it is started. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return launch(type, next[0]).get();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the main thread run until the condition holds (replies arrive on it), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main thread, its clock included (work posted with a delay), 100 ms a round until the
     * condition holds, or fails after 500 rounds.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting");
    }

    /** Marks WeChat as installed on the device (the app checks this before it calls WeChat). */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Makes {@code pkg} an installed app with a launcher entry (what the trial tasks open). */
    public static void installLaunchable(String pkg) {
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = pkg + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), app);
    }

    /**
     * The intent WeChat sends back to the app's WXEntryActivity with its reply, made with the
     * served SDK's own sender (WeChat itself is a host program that isn't here).
     */
    public static Intent weChatReply(BaseResp resp) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.util.AppUtils.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs the app in as WeChat's user {@code code}: WeChat's reply to a login the app asked for. */
    public static void weChatLogin(String code) {
        AppConfig.wxState = "ydlxx240424_login_1";
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = AppConfig.wxState;
        launch(WXEntryActivity.class, weChatReply(resp));
        waitFor(() -> AppConfig.userInfo != null);
    }

    /** The texts the screen shows, top to bottom. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) sb.append(t.toString().trim()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
