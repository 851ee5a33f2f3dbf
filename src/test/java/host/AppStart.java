package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.evsanix.xclxx.view.MainActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.ydlxx.R;
import com.evsanix.ydlxx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -B -o test -Dtest=AppStart`. Starts the replacement server and the app from its
 * launcher activity, logs in through WeChat (handing WXEntryActivity the reply WeChat would send),
 * opens the four tabs and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        System.out.println(Screens.texts(activity.getWindow().getDecorView()));
    }

    /** Shows the screen an intent opens, after the server's replies have arrived. */
    private static Activity open(String title, Intent intent) throws Exception {
        int served = backend.ReplacementServer.start().log.size();
        Activity activity;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            System.out.println("== " + title + ": " + intent.getComponent().getClassName() + " is not in this build");
            return null;
        }
        long end = System.currentTimeMillis() + 1500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        print(title, activity);
        System.out.println("   (server calls: " + backend.ReplacementServer.start().log.subList(served, backend.ReplacementServer.start().log.size()) + ")");
        assertTrue(title + " asked the server for nothing", backend.ReplacementServer.start().log.size() > served);
        return activity;
    }

    @Test
    public void start() throws Exception {
        Screens.reset();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(MainActivity.class.getName(), launchers.get(0).activityInfo.name);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        print("launcher", main);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertNotNull(home);
        Activity news = open("news tab", home);

        // WeChat login, asked for by the news tab's withdraw button: tick the agreement, tap the button, and WeChat's reply comes back.
        Screens.installWeChat();
        news.findViewById(R.id.go_tixian).performClick();
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        print("login", login);
        login.findViewById(R.id.login_btn).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.ok).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "start-user";
        resp.state = AppConfig.wxState;
        Robolectric.buildActivity(WXEntryActivity.class, Screens.weChatReply(resp)).setup();
        Screens.waitFor(() -> AppConfig.userInfo != null);
        System.out.println("== logged in: " + AppConfig.userInfo);
        assertTrue(AppConfig.isLogin);

        int[] tabs = {R.id.tab_home, R.id.tab_video, R.id.tab_task, R.id.tab_mine};
        String[] names = {"news tab", "short-video tab", "task tab", "mine tab"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = main.findViewById(tabs[i]);
            tab.performClick();
            open(names[i], shadowOf(main).getNextStartedActivity());
        }
    }
}
