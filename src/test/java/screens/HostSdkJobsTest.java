package screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evsanix.xclxx.view.tabactivity.TabHomeActivity;
import com.evsanix.ydlxx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import config.AppConfig;
import host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lucky bag on the web news tab and the content-SDK screens' tasks. */
@RunWith(RobolectricTestRunner.class)
public class HostSdkJobsTest {

    @Test
    public void luckyBagPaysTheServersCoinsThenCountsDown() throws Exception {
        Users.loginApp("pocket_opener");
        TabHomeActivity home = Screens.launch(TabHomeActivity.class, new Intent()).get();
        TextView state = home.findViewById(R.id.fudai_state);
        Screens.waitFor(() -> "点击开启福袋".contentEquals(state.getText()));
        home.findViewById(R.id.fudai).performClick();
        // the bag's animation ends, the server opens it and the reward dialog shows its coins
        Users.waitRunning(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()
                && ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.jinbi) != null);
        AlertDialog reward = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        int coins = ((Number) Users.data(Users.call("GET", "/api/v2/reward/pocket", null, AppConfig.accessToken)).get("coin")).intValue();
        assertEquals("+" + coins, ((TextView) reward.getWindow().findViewById(R.id.jinbi)).getText().toString());
        assertEquals(coins, ((Number) Users.data(Users.call("GET", "/api/v2/member/info", null, AppConfig.accessToken)).get("point")).intValue());
        // back on the tab, the next bag counts down
        TabHomeActivity again = Screens.launch(TabHomeActivity.class, new Intent()).get();
        TextView next = again.findViewById(R.id.fudai_state);
        Screens.waitFor(() -> next.getText().toString().startsWith("看资讯 "));
        assertTrue(next.getText().toString().matches("看资讯 \\d\\d:\\d\\d"));
    }
}
