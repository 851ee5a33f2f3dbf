package screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evsanix.xclxx.view.activity.HongBaoActivity;
import com.evsanix.xclxx.view.activity.TiXianNewActivity;
import com.evsanix.xclxx.view.activity.ZhuanPanActivity;
import com.evsanix.xclxx.view.dialog.QianDaoDialog;
import com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity;
import com.evsanix.ydlxx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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

/** The task centre, sign-in, withdrawal, lottery wheel and red-packet group against the server's rules. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Replies still on their way reach their screens, then the dialogs still up are closed while this
     * test's looper runs (the reward dialog is kept by a singleton and dismissed by the next one).
     */
    @After
    public void closeDialogs() {
        shownBefore = 0;
        settle();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
    }

    private static int point() throws Exception {
        return ((Number) Users.data(Users.call("GET", "/api/v2/member/info", null, AppConfig.accessToken)).get("point")).intValue();
    }

    private static int shownBefore;

    /** The reward dialog (dialog_deifen) the screens show, once it is up. */
    private static AlertDialog rewardDialog() {
        // looked for among the dialogs shown since shownBefore: a reply that lands just after may show another one over it
        AlertDialog[] found = {null};
        Users.waitRunning(() -> {
            java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (android.app.Dialog d : shown.subList(Math.min(shownBefore, shown.size()), shown.size())) {
                if (d instanceof AlertDialog && d.isShowing() && d.findViewById(R.id.show_jinbi) != null) found[0] = (AlertDialog) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void signInGivesTheDaysReward() throws Exception {
        Users.loginApp("tasks_signer");
        TabTaskAcitivity tasks = Screens.taskCentre().get();
        QianDaoDialog sign = openSignIn(tasks);
        // the week's days as the server numbers them, today's first
        assertTrue(Screens.texts(sign.findViewById(R.id.content)).matches("今天 \\| .*第2天 \\| .*第7天 \\| .*第365天.*"));
        // signing waits on the page's small tasks: the video is watched from the gate, then the share opened
        sign.findViewById(R.id.qiandao).performClick();
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("(0/2)", text(gate, R.id.tip));
        ((android.view.ViewGroup) gate.findViewById(R.id.content)).getChildAt(0).performClick();
        serverQuiet();
        sign.findViewById(R.id.qiandao).performClick();
        ((android.view.ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content)).getChildAt(1).performClick();
        Screens.started(sign, com.evsanix.xclxx.view.dialog.ShareDialog.class);
        serverQuiet();
        // opened again, the page shows both done and its button signs
        sign.finish();
        QianDaoDialog again = openSignIn(tasks);
        again.findViewById(R.id.qiandao).performClick();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("(2/2)", text(done, R.id.tip));
        // the dialog's own button, beside the tip (each task row holds a button of the same id)
        android.view.ViewGroup bottom = (android.view.ViewGroup) done.findViewById(R.id.tip).getParent();
        TextView signButton = (TextView) bottom.getChildAt(bottom.indexOfChild(done.findViewById(R.id.tip)) + 1);
        assertEquals("立即签到", signButton.getText().toString());
        int video = point(); // the task's video paid its own coins
        signButton.performClick();
        AlertDialog reward = rewardDialog();
        assertEquals("+100", text(reward, R.id.jinbi));
        assertEquals(video + 100, point());
        // the dialog shows the way to the next withdrawal from the user's fresh profile
        Screens.waitFor(() -> ((video + 100) + "/10000").equals(text(reward, R.id.jindu_text)));
        // the server offers to double the coins: a video, whose claim pays them again
        shownBefore = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        reward.findViewById(R.id.fanbei).performClick();
        assertEquals("+100", text(rewardDialog(), R.id.jinbi));
        assertEquals(video + 200, point());
        // signed once a day: a second sign-in is refused
        assertEquals(40014, ((Number) Users.call("POST", "/api/v3/reward/sign", null, AppConfig.accessToken).get("code")).intValue());
    }

    /** The sign-in page opened from the task centre's sign-in row, once it shows the server's days. */
    private static QianDaoDialog openSignIn(TabTaskAcitivity tasks) {
        View[] row = {null};
        Screens.waitFor(() -> {
            android.view.ViewGroup list = tasks.findViewById(R.id.content);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.qiandao).getVisibility() == View.VISIBLE) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        QianDaoDialog sign = Screens.started(tasks, QianDaoDialog.class);
        Screens.waitFor(() -> ((TextView) sign.findViewById(R.id.sign_day)).getText().toString().contains("天"));
        return sign;
    }

    @Test
    public void finishedTaskIsClaimedFromTheTaskCentre() throws Exception {
        Users.loginApp("tasks_lottery");
        ZhuanPanActivity wheel = Screens.taskRowScreen("幸运转盘", ZhuanPanActivity.class);
        TextView left = wheel.findViewById(R.id.lottery_count);
        Screens.waitFor(() -> left.getText().toString().contains("3"));
        // not signed today: the sign-in strip starts at day 1, today, and its button opens the sign-in
        TextView firstDay = ((android.view.ViewGroup) wheel.findViewById(com.kwad.sdk.R.id.content)).getChildAt(0).findViewById(R.id.day);
        assertEquals("今天", firstDay.getText().toString());
        wheel.findViewById(R.id.go_qiandao).performClick();
        assertEquals(QianDaoDialog.class.getName(), shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
        // the phone exchange tells the user's quota from the profile
        wheel.findViewById(R.id.btn).performClick();
        assertTrue(shadowOf(wheel).getNextStartedActivity().getStringExtra("message").startsWith("集齐200枚手机碎片才能兑换手机，还差200枚"));
        wheel.findViewById(R.id.start_btn).performClick();
        // the wheel shows the spins the server has left; the page is left before its 3 s spin ends,
        // so its own prize (which depends on the user's id) shows no dialog over the task's
        Screens.waitFor(() -> left.getText().toString().contains("2"));
        wheel.finish();
        for (int spin = 2; spin <= 3; spin++) {
            Object ticket = Users.data(Users.call("GET", "/api/v2/reward/lottery/index", null, AppConfig.accessToken)).get("ticket");
            Users.data(Users.call("POST", "/api/v2/reward/lottery/index", "ticket=" + ticket, AppConfig.accessToken));
        }
        // three spins finish task 4, which the task centre claims
        TabTaskAcitivity tasks = Screens.taskCentre().get();
        // the list drawn from the server's fresh reply shows the lottery task ready to claim
        View[] lotteryTask = {null};
        Screens.waitFor(() -> {
            android.view.ViewGroup list = tasks.findViewById(R.id.content);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title);
                if (title != null && "幸运转盘".contentEquals(title.getText())
                        && list.getChildAt(i).findViewById(R.id.btn_lingqu).getVisibility() == View.VISIBLE) lotteryTask[0] = list.getChildAt(i);
            }
            return lotteryTask[0] != null;
        });
        int before = point();
        shownBefore = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        lotteryTask[0].performClick();
        AlertDialog reward = rewardDialog();
        assertEquals("+50", text(reward, R.id.jinbi));
        Screens.waitFor(() -> {
            try {
                return point() == before + 50;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void redPacketGroupPaysTheTappedPacket() throws Exception {
        Users.loginApp("tasks_qun");
        HongBaoActivity group = Screens.taskRowScreen("红包群", HongBaoActivity.class);
        android.view.ViewGroup list = group.findViewById(R.id.content);
        Screens.waitFor(() -> list.getChildCount() == 6);
        list.findViewWithTag("hongbao_2").performClick();
        assertEquals("+20", text(rewardDialog(), R.id.jinbi));
        assertEquals(20, point());
    }

    /** Taps an amount unless it is the one the page selected itself (a second tap unselects it). */
    private static void select(View list, int item) {
        View v = list.findViewWithTag(item);
        if (v.findViewById(R.id.item_sel).getVisibility() != View.VISIBLE) v.performClick();
    }

    /** Taps a red-packet amount and the withdraw button; returns the tips dialog that answers. */
    private static AlertDialog withdrawRedPacket(TiXianNewActivity screen, int item) {
        ShadowAlertDialog.reset();
        select(screen.findViewById(R.id.tx_hongbao_list_top), item);
        screen.findViewById(R.id.tx_hongbao_btn_top).performClick();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Lets the screen's requests (the page and the profile) come back. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The red-packet withdrawal, as the mine tab's red-packet balance opens it. */
    private static TiXianNewActivity openWithdraw() {
        TiXianNewActivity screen = Screens.mineScreen(R.id.mytixianquan, TiXianNewActivity.class).get();
        settle();
        return screen;
    }

    @Test
    public void withdrawalErrorCodesTakeTheirBranches() throws Exception {
        Users.loginApp("tasks_withdrawer");
        // 1 yuan needs the trial task first (40360): the tip leads to the task centre with the task
        TiXianNewActivity screen = openWithdraw();
        withdrawRedPacket(screen, 2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabTaskAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals(27, next.getIntExtra("taskid", 0));

        // 0.5 yuan needs three days of sign-in (40305): the tip leads to the sign-in page
        screen = openWithdraw();
        withdrawRedPacket(screen, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(QianDaoDialog.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // trial 30 pays 0.3 yuan, which the newcomer amount withdraws: its app used a minute (t = ms + 2 digits + uuid)
        String ticket = String.valueOf(Users.data(Users.call("GET", "/api/v3/videodown3/start", "id=30", AppConfig.accessToken)).get("ticket"));
        Users.data(Users.call("POST", "/api/v3/videodown3/index", "id=30&ticket=" + ticket + "&t=6000000" + uuid(), AppConfig.accessToken));
        screen = openWithdraw();
        select(screen.findViewById(R.id.tx_hongbao_list_top), 0);
        screen.findViewById(R.id.tx_hongbao_btn_top).performClick();
        Screens.waitFor(() -> {
            try {
                return ((Number) Users.data(Users.call("GET", "/api/v2/member/info", null, AppConfig.accessToken)).get("cash_balance")).doubleValue() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // one withdrawal a day from a list (40306): a plain tip
        screen = openWithdraw();
        AlertDialog tip = withdrawRedPacket(screen, 0);
        assertEquals("好的", tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // the newcomer amount once per user (40361): the tip goes back to the main screen
        TiXianNewActivity coins = Screens.mineScreen(R.id.dangqianyue, TiXianNewActivity.class).get();
        settle();
        ShadowAlertDialog.reset();
        select(coins.findViewById(R.id.tx_jinbi_list), 0);
        coins.findViewById(R.id.tx_jinbi_btn).performClick();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(coins.isFinishing());
    }

    @Test
    public void withdrawalBeyondTheBalanceShowsTheServersTitleAndMessage() throws Exception {
        Users.loginApp("tasks_short_of_coins");
        com.evsanix.xclxx.view.MainActivity main = Screens.launcher();
        main.findViewById(R.id.tab_mine).performClick();
        com.evsanix.xclxx.view.tabactivity.TabMineActivity mine = Screens.started(main, com.evsanix.xclxx.view.tabactivity.TabMineActivity.class);
        mine.findViewById(R.id.dangqianyue).performClick();
        TiXianNewActivity coins = Screens.started(mine, TiXianNewActivity.class);
        settle();
        ShadowAlertDialog.reset();
        // the newcomer's 0.3 yuan needs 3000 coins (40354): the balance tip shows the server's title and message
        select(coins.findViewById(R.id.tx_jinbi_list), 0);
        coins.findViewById(R.id.tx_jinbi_btn).performClick();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足", text(tip, R.id.title));
        assertEquals("金币不足，看视频可加速", text(tip, R.id.message));
    }

    @Test
    public void helpCampaignLoginPacketAddsToTheHundred() throws Exception {
        Users.loginApp("tasks_helper");
        com.evsanix.xclxx.view.activity.BaiYuanActivity help = Screens.taskRowScreen("百元现金助力", com.evsanix.xclxx.view.activity.BaiYuanActivity.class);
        android.view.ViewGroup packets = help.findViewById(R.id.checklist);
        Screens.waitFor(() -> packets.getChildCount() == 5);
        assertEquals("0.0", ((TextView) help.findViewById(R.id.coin)).getText().toString());
        ShadowAlertDialog.reset();
        packets.getChildAt(0).performClick();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sum_coin) != null);
        assertEquals("恭喜获得2.0元", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.coin));
        Map<?, ?> state = Users.data(Users.call("GET", "/api/v2/reward/help2/index", null, AppConfig.accessToken));
        assertEquals(98.0, ((Number) state.get("diff_coin")).doubleValue(), 0.001);
    }

    @Test
    public void helpCampaignInviteOpensSharingAndCountsTheInvitedFriend() throws Exception {
        Users.loginApp("tasks_inviter");
        TabTaskAcitivity tasks = Screens.taskCentre().get();
        Screens.taskRow(tasks, "百元现金助力").performClick();
        com.evsanix.xclxx.view.activity.BaiYuanActivity help = Screens.started(tasks, com.evsanix.xclxx.view.activity.BaiYuanActivity.class);
        android.view.ViewGroup rows = help.findViewById(R.id.tasklist);
        Screens.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("邀请好友", ((TextView) rows.getChildAt(1).findViewById(com.kwad.sdk.R.id.title)).getText().toString());
        rows.getChildAt(1).performClick();
        com.evsanix.xclxx.view.dialog.ShareDialog share = Screens.started(help, com.evsanix.xclxx.view.dialog.ShareDialog.class);
        // the sheet shows the server's invite link: a friend who comes by it makes the task claimable
        android.content.ClipboardManager cm = (android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        Screens.waitFor(() -> {
            share.findViewById(R.id.lianjie).performClick();
            return cm.hasPrimaryClip() && cm.getPrimaryClip().getItemAt(0).getText().toString().contains("￥ydlxx240424_");
        });
        String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
        Users.data(Users.call("POST", "/api/v2/auth/wechat", "code=tasks_invited&referrer=" + java.net.URLEncoder.encode(link, "UTF-8"), null));
        Map<?, ?> st = (Map<?, ?>) ((java.util.List<?>) Users.data(Users.call("GET", "/api/v2/reward/help2/index", null, AppConfig.accessToken)).get("task_zhuan")).get(1);
        assertEquals(2, ((Number) st.get("st")).intValue());
    }

    @Test
    public void couponCentreShowsTheUsersCouponProgress() throws Exception {
        Users.loginApp("tasks_coupon");
        // a voice red packet of eCPM 120 pays the 48 coupons (cents) the app's reward rule shows for it
        Object ticket = Users.data(Users.call("GET", "/api/v2/voice/index", null, AppConfig.accessToken)).get("ticket");
        String sign = app.util.AppUtils.md5("tag1" + "120.0");
        Users.data(Users.call("POST", "/api/v2/voice/index", "stepnum=1&tagid=tag1&icpm=120.0&ticket=" + ticket + "&sign=" + sign, AppConfig.accessToken));
        com.evsanix.xclxx.view.activity.LingQuanActivity centre = Screens.couponCentre();
        TextView progress = centre.findViewById(R.id.lq_jindu_text);
        Screens.waitFor(() -> progress.getText().length() > 0);
        assertEquals("48/100", progress.getText().toString());
        // each row shows the coupons its own task pays: the trial 30, a reward video 5, reading none
        assertEquals("+30", ((TextView) Screens.taskRow(centre, "试玩赚").findViewById(R.id.tixianquan_text)).getText().toString());
        assertEquals("+5", ((TextView) Screens.taskRow(centre, "看视频领金币").findViewById(R.id.tixianquan_text)).getText().toString());
        assertEquals(View.GONE, Screens.taskRow(centre, "阅读资讯").findViewById(R.id.tixianquan).getVisibility());
    }

    /** The newest showing dialog that holds the view with this tag or id. */
    private static View inDialogs(Object tagOrId) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (!d.isShowing()) continue;
            View root = d.getWindow().getDecorView();
            View v = tagOrId instanceof Integer ? root.findViewById((Integer) tagOrId) : root.findViewWithTag(tagOrId);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void installTrialPaysTheServersReward() throws Exception {
        Users.loginApp("tasks_trial");
        org.robolectric.android.controller.ActivityController<TabTaskAcitivity> centre = Screens.taskCentre();
        Screens.taskRow(centre.get(), "下载体验").performClick();
        Users.waitRunning(() -> inDialogs(R.id.start_shiwan) != null);
        inDialogs(R.id.btn).performClick();
        Users.waitRunning(() -> inDialogs("plain_ad_close") != null);
        // the advertised app is installed while the ad is up
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.trial")));
        long end = System.currentTimeMillis() + 100;
        Users.waitRunning(() -> System.currentTimeMillis() > end);
        inDialogs("plain_ad_close").performClick();
        // a moment's use: the server asks for the rest of the minute
        Users.waitRunning(() -> inDialogs(R.id.step) != null && ((TextView) inDialogs(R.id.step)).getText().toString().contains("体验60秒"));
        Screens.installLaunchable("com.example.trial");
        inDialogs(R.id.btn).performClick();
        // back in the app a minute later
        java.lang.reflect.Field start = TabTaskAcitivity.class.getDeclaredField("taskStartTime");
        start.setAccessible(true);
        start.setLong(null, start.getLong(null) - 61_000);
        int before = point();
        ShadowAlertDialog.reset();
        centre.pause().resume();
        assertEquals("+300", text(rewardDialog(), R.id.jinbi));
        assertEquals(before + 300, point());
    }

    private static int uuid() {
        return (int) Double.parseDouble(String.valueOf(AppConfig.userInfo.get("uuid")));
    }

    /** Lets the app's requests reach the server and their replies the screen (the server quiet for a moment). */
    private static void serverQuiet() throws Exception {
        backend.ReplacementServer server = backend.ReplacementServer.start();
        long from = System.currentTimeMillis() + 100;
        Users.waitRunning(() -> System.currentTimeMillis() > from && server.quietFor(300));
    }

    @Test
    public void adInstallTrialPaysOnceTheAppWasUsedAMinute() throws Exception {
        Users.loginApp("tasks_install");
        org.robolectric.android.controller.ActivityController<TabTaskAcitivity> centre = Screens.taskCentre();
        Screens.taskRow(centre.get(), "试玩赚").performClick();
        Users.waitRunning(() -> inDialogs(R.id.jine) != null);
        assertEquals("+30", ((TextView) inDialogs(R.id.tixianquan)).getText().toString());
        inDialogs(R.id.btn).performClick();
        // the ad's app is clicked, and installed while the ad is up
        Users.waitRunning(() -> inDialogs("plain_ad") != null);
        inDialogs("plain_ad").performClick();
        Users.waitRunning(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof TabTaskAcitivity.InstallBroadcastReceiver));
        Screens.installLaunchable("com.example.tried");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.tried")));
        serverQuiet();
        int before = point();
        inDialogs("plain_ad_close").performClick();
        // the install pays its coins now; the rest waits for a minute's use of the app
        Users.waitRunning(() -> inDialogs(R.id.jinbi_tag) != null);
        assertEquals("+100", ((TextView) inDialogs(R.id.jinbi)).getText().toString());
        assertEquals("金币:200", ((TextView) inDialogs(R.id.jinbi_tag)).getText().toString());
        assertEquals("提现券:30", ((TextView) inDialogs(R.id.tixianquan_tag)).getText().toString());
        assertEquals(before + 100, point());
        // the app is opened and left at once: the server keeps the rest
        inDialogs(R.id.btn).performClick();
        serverQuiet();
        centre.pause().resume();
        Users.waitRunning(() -> inDialogs(R.id.title) != null && "待领奖励".contentEquals(((TextView) inDialogs(R.id.title)).getText()));
        assertTrue(inDialogs(R.id.jinbi_tag).isShown() && inDialogs(R.id.tixianquan_tag).isShown());
        assertEquals("提现券:30", ((TextView) inDialogs(R.id.tixianquan_tag)).getText().toString());
        assertEquals(before + 100, point());
        // opened again and used a minute
        inDialogs(R.id.btn).performClick();
        serverQuiet();
        backend.ServerRecords.passTrialTime(uuid(), 27, 60);
        shownBefore = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        centre.pause().resume();
        assertEquals("+200", text(rewardDialog(), R.id.jinbi));
        assertEquals(before + 300, point());
        // paid once: the row reads done, with nothing more to claim
        centre.pause().resume();
        Users.waitRunning(() -> "已完成".contentEquals(((TextView) Screens.taskRow(centre.get(), "试玩赚").findViewById(R.id.btn)).getText()));
        // and its 30 coupons (a cent each) fill the coupon centre's progress
        TextView progress = Screens.couponCentre().findViewById(R.id.lq_jindu_text);
        Screens.waitFor(() -> progress.getText().length() > 0);
        assertEquals("30/100", progress.getText().toString());
    }

    /** The device's calendar: calendars, events and reminders, each a table of the same name. */
    public static class CalendarProvider extends android.content.ContentProvider {
        private android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = android.database.sqlite.SQLiteDatabase.create(null);
            for (String t : new String[]{"calendars", "events", "reminders"}) {
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart, dtend, duration, rrule, hasAlarm, eventTimezone, event_id, minutes, method, name, account_name, account_type, calendar_displayName, visible, calendar_access_level, ownerAccount, sync_events, calendar_timezone)");
            }
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] cols, String where, String[] args, String order) {
            return db.query(uri.getLastPathSegment(), cols, where, args, null, null, order);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return android.content.ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, v));
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return db.delete(uri.getLastPathSegment(), where, args);
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String where, String[] args) {
            return db.update(uri.getLastPathSegment(), v, where, args);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }
    }

    @Test
    public void calendarRowSetsTheServersSignInReminderAndPays() throws Exception {
        Users.loginApp("tasks_calendar");
        org.robolectric.Robolectric.setupContentProvider(CalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
        String[] perms = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
        org.robolectric.android.controller.ActivityController<TabTaskAcitivity> centre = Screens.taskCentre();
        TabTaskAcitivity tasks = centre.get();
        Screens.taskRow(tasks, "签到提醒").performClick();
        Users.waitRunning(() -> inDialogs(R.id.open) != null);
        inDialogs(R.id.open).performClick();
        // the app asks for calendar access, which the user grants
        assertEquals(android.Manifest.permission.WRITE_CALENDAR, shadowOf(tasks).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        tasks.onRequestPermissionsResult(1, perms, new int[]{0, 0});
        Screens.waitFor(() -> app.util.CalendarUtils.queryReminder(tasks, "签到领金币提醒") > 0);
        long start = app.util.CalendarUtils.queryReminder(tasks, "签到领金币提醒");
        assertEquals(8, java.time.Instant.ofEpochMilli(start).atZone(java.time.ZoneId.of("Asia/Shanghai")).getHour());
        // the reminders set, the row is claimed
        centre.pause().resume();
        assertEquals("+50", text(claim(tasks, "签到提醒"), R.id.jinbi));
    }

    @Test
    public void screenshotTaskOpensTheSdkForTheUser() throws Exception {
        Users.loginApp("tasks_screenshot");
        TabTaskAcitivity tasks = Screens.taskCentre().get();
        android.view.ViewGroup list = tasks.findViewById(R.id.content);
        Screens.waitFor(() -> list.getChildCount() > 3);
        View shot = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && "截图任务".contentEquals(title.getText())) shot = list.getChildAt(i);
        }
        shot.performClick();
        Intent sdk = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.fendasz.moku.planet.ui.MokuTaskActivity.class.getName(), sdk.getComponent().getClassName());
        assertEquals(String.valueOf(AppConfig.userInfo.get("uuid")), sdk.getStringExtra("userId"));
    }

    /** Taps the row once the server's list shows it ready to claim; the reward dialog that answers. */
    private static AlertDialog claim(TabTaskAcitivity tasks, String title) {
        View[] row = {null};
        Users.waitRunning(() -> (row[0] = Screens.taskRow(tasks, title)).findViewById(R.id.btn_lingqu).getVisibility() == View.VISIBLE);
        shownBefore = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        row[0].performClick();
        return rewardDialog();
    }

    /** The progress the row shows ("done/target"). */
    private static String progress(TabTaskAcitivity tasks, String title) {
        return ((TextView) Screens.taskRow(tasks, title).findViewById(R.id.jindu_text)).getText().toString();
    }

    /** The next screen the task centre starts. */
    private static Intent nextStarted(TabTaskAcitivity tasks) {
        Intent[] next = {null};
        Users.waitRunning(() -> (next[0] = shadowOf(tasks).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void linkRowsOpenTheirPages() throws Exception {
        Users.loginApp("tasks_links");
        TabTaskAcitivity tasks = Screens.taskCentre().get();
        Screens.taskRow(tasks, "分享好友").performClick();
        assertEquals(com.evsanix.xclxx.view.dialog.ShareDialog.class.getName(), nextStarted(tasks).getComponent().getClassName());
        // Alipay and Meituan open the addresses the server gives
        Screens.taskRow(tasks, "支付宝红包").performClick();
        assertEquals(Users.data(Users.call("GET", "/api/v2/zhuan/aliaaa", null, AppConfig.accessToken)).get("url"), nextStarted(tasks).getDataString());
        Screens.taskRow(tasks, "美团红包").performClick();
        assertEquals(Users.data(Users.call("GET", "/api/v2/zhuan/mt", null, AppConfig.accessToken)).get("url"), nextStarted(tasks).getDataString());
        // the Douyin page loads the server's page and shows its coins
        Screens.taskRow(tasks, "抖音精选").performClick();
        com.evsanix.xclxx.view.activity.WebDouYinActivity screen = Screens.started(tasks, com.evsanix.xclxx.view.activity.WebDouYinActivity.class);
        Map<?, ?> douyin = Users.data(Users.call("GET", "/api/v2/douyin/index", null, AppConfig.accessToken));
        Users.waitRunning(() -> ((TextView) screen.findViewById(R.id.tip)).getText().toString().contains(String.valueOf(((Number) douyin.get("coin")).intValue())));
        assertEquals(douyin.get("url"), shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void phoneRowPaysOnceThePhoneIsBound() throws Exception {
        Users.loginApp("tasks_phone");
        org.robolectric.android.controller.ActivityController<TabTaskAcitivity> centre = Screens.taskCentre();
        Screens.taskRow(centre.get(), "绑定手机号").performClick();
        com.evsanix.xclxx.view.activity.SettingPhoneActivity bind = Screens.started(centre.get(), com.evsanix.xclxx.view.activity.SettingPhoneActivity.class);
        ((android.widget.EditText) bind.findViewById(R.id.phone)).setText("13900000021");
        bind.findViewById(R.id.send_code).performClick();
        Screens.waitFor(() -> backend.HostRoutes.smsCode("13900000021") != null);
        ((android.widget.EditText) bind.findViewById(R.id.code)).setText(backend.HostRoutes.smsCode("13900000021"));
        bind.findViewById(R.id.submit).performClick();
        Screens.waitFor(bind::isFinishing);
        centre.pause().resume();
        assertEquals("+100", text(claim(centre.get(), "绑定手机号"), R.id.jinbi));
        assertEquals(100, point());
    }

    @Test
    public void rewardVideoRowPaysAndCountsTheVideo() throws Exception {
        Users.loginApp("tasks_reward_video");
        TabTaskAcitivity tasks = Screens.taskCentre().get();
        assertEquals("0/3", progress(tasks, "看激励视频"));
        int before = point();
        Screens.taskRow(tasks, "看激励视频").performClick();
        // the dialog shows the coins the server paid for the video
        AlertDialog reward = rewardDialog();
        assertEquals("+" + (point() - before), text(reward, R.id.jinbi));
        Users.waitRunning(() -> "1/3".equals(progress(tasks, "看激励视频")));
        // task 6 counts its own video, not task 9's: it waits for it, and once its video paid the row reads done
        inDialogs("plain_ad_close").performClick(); // task 9's video
        View six = Screens.taskRow(tasks, "看视频领金币");
        assertEquals(View.GONE, six.findViewById(R.id.btn_lingqu).getVisibility());
        six.performClick();
        Users.waitRunning(() -> inDialogs(R.id.start_shiwan) != null);
        inDialogs(R.id.btn).performClick();
        Users.waitRunning(() -> inDialogs("plain_ad_close") != null);
        shownBefore = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        inDialogs("plain_ad_close").performClick();
        assertEquals("+60", text(rewardDialog(), R.id.jinbi));
        Users.waitRunning(() -> "已完成".contentEquals(((TextView) Screens.taskRow(tasks, "看视频领金币").findViewById(R.id.btn)).getText()));
    }

    @Test
    public void kankanRowPageReadToTheEndPaysOnce() throws Exception {
        Users.loginApp("tasks_kankan");
        org.robolectric.android.controller.ActivityController<TabTaskAcitivity> centre = Screens.taskCentre();
        Screens.taskRow(centre.get(), "看看赚").performClick();
        com.evsanix.xclxx.view.activity.DetailActivity pages = Screens.started(centre.get(), com.evsanix.xclxx.view.activity.DetailActivity.class);
        android.widget.ListView list = ((com.evsanix.xclxx.pull.PullToRefreshListView) pages.findViewById(R.id.listview)).getRefreshableView();
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        // the second page (the header is row 0)
        list.performItemClick(null, 2, 2);
        com.evsanix.xclxx.view.activity.KanKanDetailActivity page = Screens.started(pages, com.evsanix.xclxx.view.activity.KanKanDetailActivity.class);
        TextView tip = page.findViewById(R.id.tip);
        Screens.waitFor(() -> tip.getText().toString().contains("30秒"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Screens.waitFor(() -> tip.getText().toString().equals("今日已完成，明天可再领"));
        page.findViewById(R.id.close).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(50, shadowOf(page).getResultIntent().getIntExtra("fb_jinbi", 0));
        assertEquals(50, point());
        // the page read counts toward the row
        centre.pause().resume();
        Users.waitRunning(() -> "1/3".equals(progress(centre.get(), "看看赚")));
    }
}
