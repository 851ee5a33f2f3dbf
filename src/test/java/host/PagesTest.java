package host;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsanix.xclxx.view.MainActivity;
import com.evsanix.xclxx.view.WebActivity;
import com.evsanix.xclxx.view.activity.KeFuActivity;
import com.evsanix.xclxx.view.activity.SettingActivity;
import com.evsanix.xclxx.view.dialog.ShareDialog;
import com.evsanix.xclxx.view.dialog.TipsDialog;
import com.evsanix.ydlxx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import http.HttpCallback;
import http.HttpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, customer service, share and the message box. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsOpenAgreementPageAndCustomerService() {
        SettingActivity settings = Screens.mineScreen(R.id.setting, SettingActivity.class).get();
        settings.findViewById(R.id.xieyi).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        WebActivity web = Screens.launch(WebActivity.class, page).get();
        Screens.waitFor(() -> shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        assertEquals("用户协议", text(web, R.id.name));
        assertEquals("https://agreement.example/xieyi/user_agreement.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        settings.findViewById(R.id.kefu).performClick();
        KeFuActivity kefu = Screens.launch(KeFuActivity.class, shadowOf(settings).getNextStartedActivity()).get();
        Screens.waitFor(() -> kefu.findViewById(R.id.yx).getVisibility() == View.VISIBLE);
        assertEquals("800000001", text(kefu, R.id.qq_text));
        kefu.findViewById(R.id.yx).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(kefu, R.id.yx_text), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharedInviteLinkMakesTheNewUserInvited() {
        Screens.weChatLogin("erin");
        Object inviter = AppConfig.userInfo.get("uuid");
        String inviterToken = AppConfig.accessToken;

        ShareDialog share = Screens.taskRowScreen("分享好友", ShareDialog.class);
        long end = System.currentTimeMillis() + 1000;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        // the share image has loaded from the server: the WeChat button sends the webpage to WeChat
        Screens.installWeChat();
        Screens.waitFor(() -> {
            share.findViewById(R.id.wechat).performClick();
            return "ydlxx240424_share".equals(AppConfig.wxState);
        });
        share.findViewById(R.id.lianjie).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.endsWith("￥ydlxx240424_" + inviter));

        // A new user logs in on a phone whose clipboard holds the link: the server records the inviter.
        AppConfig.isLogin = false;
        AppConfig.accessToken = null;
        AppConfig.userInfo = null;
        Screens.weChatLogin("frank");
        Screens.waitFor(() -> AppConfig.isLogin && AppConfig.userInfo != null && !inviter.equals(AppConfig.userInfo.get("uuid")));
        Object invitee = AppConfig.userInfo.get("nickname");

        // The inviter's list of invited friends now holds the new user.
        AppConfig.accessToken = inviterToken;
        List<Object> rows = new ArrayList<>();
        new HttpRequest(share, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                rows.addAll((List<?>) ((ArrayMap<?, ?>) map.get("data")).get("data"));
            }
        }, "GET").execute("https://api.example/api/v2/member/invite?page=1&per_page=20", null);
        Screens.waitFor(() -> !rows.isEmpty());
        assertEquals(invitee, ((ArrayMap<?, ?>) rows.get(0)).get("nickname"));
    }

    @Test
    public void customTipsOpenTheMessageBox() {
        MainActivity main = Screens.launcher();
        main.showCustomTipsDialog("规则说明", "连续签到<br/>领红包");
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!TipsDialog.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(main).getNextStartedActivity();
        TipsDialog tips = Screens.launch(TipsDialog.class, next).get();
        assertEquals("规则说明", text(tips, R.id.title));
        assertEquals("连续签到\n领红包", text(tips, R.id.message));
        tips.findViewById(R.id.ok).performClick();
        assertTrue(tips.isFinishing());
    }
}
