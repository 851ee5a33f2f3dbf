package host;

import android.content.Intent;
import android.widget.TextView;

import com.evsanix.xclxx.view.WebActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.DetailActivity;
import com.evsanix.xclxx.view.activity.InfoActivity;
import com.evsanix.xclxx.view.activity.SettingActivity;
import com.evsanix.xclxx.view.activity.TiXianNewActivity;
import com.evsanix.xclxx.view.dialog.QianDaoDialog;
import com.evsanix.xclxx.view.tabactivity.TabMineActivity;
import com.evsanix.ydlxx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: the profile from the server, and each row opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    private static Intent tap(TabMineActivity mine, int row) {
        mine.findViewById(row).performClick();
        return shadowOf(mine).getNextStartedActivity();
    }

    @Test
    public void loggedOutRowsAskForLoginAndLoggedInRowsOpenTheirScreens() {
        TabMineActivity mine = Screens.tab(com.evsanix.ydlxx.R.id.tab_mine, TabMineActivity.class).get();
        assertEquals("未登录", ((TextView) mine.findViewById(R.id.username)).getText().toString());
        assertEquals(WxLoginActivity.class.getName(), tap(mine, R.id.dangqianyue).getComponent().getClassName());

        Screens.weChatLogin("gina");
        AppConfig.userInfo = null;

        mine = Screens.tab(com.evsanix.ydlxx.R.id.tab_mine, TabMineActivity.class).get();
        TabMineActivity screen = mine;
        Screens.waitFor(() -> AppConfig.userInfo != null && ((TextView) screen.findViewById(R.id.username)).getText().toString().startsWith("微信用户"));
        assertEquals(String.valueOf(AppConfig.userInfo.get("uuid")), ((TextView) mine.findViewById(R.id.uid)).getText().toString());

        Intent withdraw = tap(mine, R.id.dangqianyue);
        assertEquals(TiXianNewActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("jinbi", withdraw.getStringExtra("act"));
        assertEquals("hongbao", tap(mine, R.id.tixianquanmx).getStringExtra("act"));
        assertEquals(DetailActivity.class.getName(), tap(mine, R.id.wodeyaoqing).getComponent().getClassName());
        assertEquals(QianDaoDialog.class.getName(), tap(mine, R.id.qiandao_go).getComponent().getClassName());
        assertEquals(InfoActivity.class.getName(), tap(mine, R.id.user_info).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(mine, R.id.setting).getComponent().getClassName());
        Intent chat = tap(mine, R.id.zaixiankefu);
        assertEquals(WebActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("ref").contains("openid=ydlxx" + AppConfig.userInfo.get("uuid")));
        // The chat page opens edge to edge, and back closes it at once.
        WebActivity web = Screens.launch(WebActivity.class, chat).get();
        assertEquals("在线客服", ((TextView) web.findViewById(R.id.name)).getText().toString());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
