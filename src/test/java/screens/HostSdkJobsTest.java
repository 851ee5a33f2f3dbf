package screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.evsanix.xclxx.view.activity.bdnews.BdNewsListActivity;
import com.evsanix.xclxx.view.tabactivity.TabSVideoSdkAcitivity;
import com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity;

import com.evsanix.xclxx.view.tabactivity.TabHomeActivity;
import com.evsanix.ydlxx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import config.AppConfig;
import host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lucky bag on the web news tab and the content-SDK screens' tasks. */
@RunWith(RobolectricTestRunner.class)
public class HostSdkJobsTest {

    @Test
    public void luckyBagPaysTheServersCoinsThenCountsDown() throws Exception {
        Users.loginApp("pocket_opener");
        com.evsanix.xclxx.view.MainActivity main = Screens.launcher();
        TabHomeActivity home = Screens.started(main, TabHomeActivity.class);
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
        // back on the tab, the next bag counts down, and a tap on it shows the countdown's tip
        main.findViewById(R.id.tab_home).performClick();
        TabHomeActivity again = Screens.started(main, TabHomeActivity.class);
        TextView next = again.findViewById(R.id.fudai_state);
        Screens.waitFor(() -> next.getText().toString().startsWith("看资讯 "));
        assertTrue(next.getText().toString().matches("看资讯 \\d\\d:\\d\\d"));
        again.findViewById(R.id.fudai).performClick();
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(tip.isShowing() && tip.getWindow().findViewById(R.id.guanghuan) != null);
        assertEquals(next.getText().toString().substring(4), ((TextView) tip.getWindow().findViewById(com.kwad.sdk.R.id.time)).getText().toString());
    }

    @Test
    public void sdkVideoTabPaysARingOnTheVideoPage() throws Exception {
        Users.loginApp("watcher_sdk_tab");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
        // the operator switches the content-SDK tabs on: the launcher's start reads them with the profile
        backend.HostRoutes.SETTINGS.put("use_sdk_tabs", true);
        TabSVideoSdkAcitivity tab = Screens.tab(R.id.tab_video, TabSVideoSdkAcitivity.class).get();
        RelativeLayout content = tab.findViewById(R.id.baidu_content);
        Screens.waitFor(() -> content.getChildCount() > 0 && ((ListView) ((CpuAdView) content.getChildAt(0)).getChildAt(0)).getAdapter() != null);
        ListView items = (ListView) ((CpuAdView) content.getChildAt(0)).getChildAt(0);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 2000);
        items.performItemClick(items.getChildAt(4), 4, 4);
        AppActivity lp = Robolectric.buildActivity(AppActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // the tab finds the video page, puts its ring there and starts it with the server's time
        Screens.waitFor(() -> lp.findViewById(R.id.cpv) != null);
        long end = System.currentTimeMillis() + 1500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        TextView bonus = lp.findViewById(R.id.bonus);
        Screens.waitFor(() -> bonus.getText().toString().startsWith("金币+"));
        Map<?, ?> state = Users.data(Users.call("GET", "/api/v2/video/coin", null, AppConfig.accessToken));
        // the ring may have turned again meanwhile: each paid the same
        int rings = ((Number) state.get("today_video_total")).intValue();
        assertTrue(rings >= 1);
        int coins = ((Number) state.get("today_video_coin")).intValue();
        assertEquals("金币+" + coins / rings, bonus.getText().toString());
    }

    /** The task centre's row of the Baidu news task (24) once the list shows it with the given progress (a list drawn later replaces its rows). */
    private static View bdNewsTask(TabTaskAcitivity tasks, String progress) {
        View[] row = {null};
        Screens.waitFor(() -> {
            ViewGroup list = tasks.findViewById(R.id.content);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title);
                if (title != null && "看百度资讯".contentEquals(title.getText())
                        && progress.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.jindu_text)).getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void customBaiduListWithoutVideosOpensFromTheTaskTabAsTheSettingsSay() throws Exception {
        Users.loginApp("reader_bd_custom");
        // the operator switches the custom Baidu list on, its videos hidden: the launcher's start reads them with the profile
        backend.HostRoutes.SETTINGS.put("use_custom_bd_news", true);
        backend.HostRoutes.SETTINGS.put("hide_video", true);
        com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity tasks = Screens.taskCentre().get();
        Screens.taskRow(tasks, "看百度资讯").performClick();
        com.evsanix.xclxx.view.activity.bdnews.BdNewsCustomListActivity list =
                Screens.started(tasks, com.evsanix.xclxx.view.activity.bdnews.BdNewsCustomListActivity.class);
        ListView items = ((com.evsanix.xclxx.view.activity.bdnews.RefreshAndLoadMoreView) list.findViewById(R.id.baidu_content)).getListView();
        Screens.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 1);
        // the channel's page has videos among its news (every fifth item): the list shows the news alone
        int news = 0;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            Object item = items.getAdapter().getItem(i);
            if (item instanceof com.baidu.mobads.sdk.api.IBasicCPUData) {
                assertEquals("news", ((com.baidu.mobads.sdk.api.IBasicCPUData) item).getType());
                news++;
            }
        }
        assertEquals(12, news);
    }

    @Test
    public void webSdkNewsListCountsAFullCountdownTowardTheTask() throws Exception {
        Users.loginApp("reader_bd_list");
        TabTaskAcitivity tasks = Screens.taskCentre().get();
        bdNewsTask(tasks, "0/5").performClick();
        Intent opened = shadowOf(tasks).getNextStartedActivity();
        assertEquals(BdNewsListActivity.class.getName(), opened.getComponent().getClassName());
        BdNewsListActivity screen = Screens.launch(BdNewsListActivity.class, opened).get();
        TextView task = screen.findViewById(R.id.pro_rw_text);
        Screens.waitFor(() -> task.getText().toString().contains("已看0篇"));
        RelativeLayout content = screen.findViewById(R.id.baidu_content);
        Screens.waitFor(() -> content.getChildCount() > 0 && ((ListView) ((CpuAdView) content.getChildAt(0)).getChildAt(0)).getAdapter() != null);
        ListView items = (ListView) ((CpuAdView) content.getChildAt(0)).getChildAt(0);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 2000);
        items.performItemClick(items.getChildAt(0), 0, 0);
        AppActivity lp = Robolectric.buildActivity(AppActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // the list finds the article page and puts the task's countdown on it
        Screens.waitFor(() -> lp.findViewById(R.id.pro_rw_text) != null);
        TextView progress = lp.findViewById(R.id.pro_rw_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Screens.waitFor(() -> progress.getText().toString().contains("已看1篇"));
        assertTrue(task.getText().toString().contains("已看1篇"));
        // the task centre shows the same read toward task 24, and none toward the content-SDK news task 26
        TabTaskAcitivity again = Screens.taskCentre().get();
        bdNewsTask(again, "1/5");
        assertEquals("0/5", ((TextView) Screens.taskRow(again, "看头条资讯").findViewById(R.id.jindu_text)).getText().toString());
    }
}
