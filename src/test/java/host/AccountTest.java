package host;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evsanix.xclxx.view.PhoneLoginActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.InfoActivity;
import com.evsanix.xclxx.view.activity.SettingPhoneActivity;
import com.evsanix.ydlxx.R;
import com.evsanix.ydlxx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.HostRoutes;
import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login, phone binding and WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /** Fills the phone form, asks for the texted code and submits it. */
    private static void enterPhone(android.app.Activity screen, String phone, boolean rightCode) {
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        String before = HostRoutes.smsCode(phone);
        screen.findViewById(R.id.send_code).performClick();
        Screens.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) && HostRoutes.smsCode(phone) != before);
        String code = HostRoutes.smsCode(phone);
        ((EditText) screen.findViewById(R.id.code)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void phoneLoginWhenOneClickSignInIsUnavailable() {
        WxLoginActivity login = Screens.mineScreen(R.id.user_info, WxLoginActivity.class).get();
        login.findViewById(R.id.phone_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());

        PhoneLoginActivity phone = Screens.launch(PhoneLoginActivity.class, next).get();
        enterPhone(phone, "13800000001", false);
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppConfig.isLogin);

        enterPhone(phone, "13800000001", true);
        Screens.waitFor(() -> phone.isFinishing() && AppConfig.userInfo != null);
        assertTrue(AppConfig.isLogin);
        assertTrue(phone.isFinishing());
        assertEquals(1, AppConfig.userInfo.get("has_phone"));
        assertEquals(0, AppConfig.userInfo.get("has_wechat"));
    }

    @Test
    public void oneClickSignInWithTheSimNumberClosesTheLoginScreen() {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(tm).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setLine1Number("+8613800000009");
        ActivityController<WxLoginActivity> login = Screens.mineScreen(R.id.user_info, WxLoginActivity.class);
        login.get().findViewById(R.id.phone_login).performClick();
        Screens.waitFor(() -> login.get().isFinishing() && AppConfig.userInfo != null);
        assertEquals(1, AppConfig.userInfo.get("has_phone"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
    }

    @Test
    public void bindPhoneThenWeChatFromTheInfoScreen() {
        // Logged in through WeChat first.
        Screens.weChatLogin("carol");
        Object uuid = AppConfig.userInfo.get("uuid");

        ActivityController<InfoActivity> info = Screens.mineScreen(R.id.user_info, InfoActivity.class);
        info.get().findViewById(R.id.bindphone).performClick();
        Intent next = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(SettingPhoneActivity.class.getName(), next.getComponent().getClassName());
        SettingPhoneActivity bind = Screens.launch(SettingPhoneActivity.class, next).get();
        enterPhone(bind, "13800000002", true);
        Screens.waitFor(bind::isFinishing);

        info.pause().resume();
        Screens.waitFor(() -> "已绑定".contentEquals(((TextView) info.get().findViewById(R.id.bindphone_text)).getText()));
        assertEquals(uuid, AppConfig.userInfo.get("uuid"));

        // The same WeChat user can't be bound to a second account.
        AppConfig.isLogin = false;
        AppConfig.accessToken = null;
        WxLoginActivity login = Screens.mineScreen(R.id.user_info, WxLoginActivity.class).get();
        login.findViewById(R.id.phone_login).performClick();
        PhoneLoginActivity other = Screens.started(login, PhoneLoginActivity.class);
        enterPhone(other, "13800000003", true);
        Screens.waitFor(() -> AppConfig.isLogin);
        Screens.installWeChat();
        ActivityController<InfoActivity> info2 = Screens.mineScreen(R.id.user_info, InfoActivity.class);
        info2.get().findViewById(R.id.bindwx).performClick();
        assertTrue(AppConfig.wxState.startsWith("ydlxx240424_bind_"));
        SendAuth.Resp bind2 = new SendAuth.Resp();
        bind2.code = "carol";
        bind2.state = AppConfig.wxState;
        Screens.launch(WXEntryActivity.class, Screens.weChatReply(bind2));
        Screens.waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));

        bind2.code = "dave";
        Screens.launch(WXEntryActivity.class, Screens.weChatReply(bind2));
        Screens.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        info2.pause().resume();
        Screens.waitFor(() -> "已绑定".contentEquals(((TextView) info2.get().findViewById(R.id.bindwx_text)).getText()));
    }
}
