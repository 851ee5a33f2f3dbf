package host;

import android.app.AlertDialog;
import android.widget.TextView;

import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.ydlxx.R;
import com.evsanix.ydlxx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import config.AppConfig;
import prefs.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.installWeChat();
    }

    private static SendAuth.Resp reply(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        return resp;
    }

    @Test
    public void loginThroughWeChatStoresTokenAndLoadsProfile() {
        ActivityController<WxLoginActivity> login = Screens.mineScreen(R.id.user_info, WxLoginActivity.class);
        // Unticked agreement: the tap asks for consent first and sends nothing to WeChat.
        login.get().findViewById(R.id.login_btn).performClick();
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(consent);
        assertEquals("", AppConfig.wxState);
        consent.getWindow().findViewById(R.id.ok).performClick();
        assertTrue(AppConfig.wxState.startsWith("ydlxx240424_login_"));

        WXEntryActivity entry = Screens.launch(WXEntryActivity.class, Screens.weChatReply(reply("alice", AppConfig.wxState))).get();
        Screens.waitFor(() -> AppConfig.userInfo != null);
        assertTrue(AppConfig.isLogin);
        assertTrue(entry.isFinishing());
        assertEquals(AppConfig.accessToken, PrefsStore.getInstance(RuntimeEnvironment.getApplication()).getString("access_token"));
        assertTrue(String.valueOf(AppConfig.userInfo.get("nickname")).startsWith("微信用户"));
        assertEquals(1, AppConfig.userInfo.get("has_wechat"));

        // Back from WeChat, the login screen closes with RESULT_OK.
        login.pause().resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void refusedLoginsLeaveTheUserLoggedOut() {
        // A reply to another request (its state differs) is refused in the app.
        AppConfig.wxState = "ydlxx240424_login_123456789";
        Screens.launch(WXEntryActivity.class, Screens.weChatReply(reply("bob", "ydlxx240424_login_999999999")));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A reply without a code is refused by the server, whose message is shown.
        Screens.launch(WXEntryActivity.class, Screens.weChatReply(reply("", AppConfig.wxState)));
        Screens.waitFor(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppConfig.isLogin);
    }

    @Test
    public void aStoredLoginTheServerRefusesStillOpensTheNewsTab() {
        // a login stored by an earlier run that the server no longer knows, restored by the application's start
        PrefsStore.getInstance(RuntimeEnvironment.getApplication()).putString("access_token", "expired");
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(AppConfig.isLogin);
        Screens.started(Screens.launcher(), com.evsanix.xclxx.view.tabactivity.TabHomeActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
