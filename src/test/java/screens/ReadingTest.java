package screens;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.NewsActivity;
import com.evsanix.xclxx.view.activity.VideoActivity;
import com.evsanix.xclxx.view.custom.WebViewCall;
import com.evsanix.xclxx.view.tabactivity.TabHomeActivity;
import com.evsanix.ydlxx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import config.AppConfig;
import host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading news and watching videos for coins: the web tab's links, the read-to-earn ring, the content-SDK task. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private static Map<?, ?> newsState() throws Exception {
        return Users.data(Users.call("GET", "/api/v2/news/coin", null, AppConfig.accessToken));
    }

    /** The web news tab: a link outside the channel opens the read-to-earn page (or the login when logged out). */
    private static Intent openArticle() {
        TabHomeActivity home = Screens.tab(com.evsanix.ydlxx.R.id.tab_home, TabHomeActivity.class).get();
        Screens.waitFor(() -> ((ViewGroup) home.findViewById(R.id.cates)).getChildCount() == 4);
        WebView web = home.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://news.app.example/channel/tuijian"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.app.example/article/42?id=42"));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aFullRingOnAnArticlePaysTheServersCoins() throws Exception {
        Screens.reset();
        assertEquals(WxLoginActivity.class.getName(), openArticle().getComponent().getClassName());

        Users.loginApp("reader_one");
        // the device plays the coin sound (a 0.3 s tone)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
        Intent article = openArticle();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        NewsActivity news = Screens.launch(NewsActivity.class, article).get();
        Screens.waitFor(() -> news.findViewById(R.id.cpv) != null && ((View) news.findViewById(R.id.cpv).getParent().getParent().getParent()).getVisibility() == View.VISIBLE);
        // a tap on the page starts the ring; it fills in the server's time, then the coins are claimed
        tap(news.findViewById(R.id.webview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TextView bonus = news.findViewById(R.id.bonus);
        Screens.waitFor(() -> bonus.getText().toString().startsWith("金币+"));
        assertEquals("金币+10", bonus.getText().toString());
        Map<?, ?> state = newsState();
        assertEquals(1, ((Number) state.get("today_news_total")).intValue());
        assertEquals(10, ((Number) Users.data(Users.call("GET", "/api/v2/member/info", null, AppConfig.accessToken)).get("point")).intValue());
    }

    @Test
    public void aLinkWithoutAQueryOpensTheArticleWithTheThemeAsItsQuery() throws Exception {
        Users.loginApp("reader_plain_link");
        TabHomeActivity home = Screens.tab(R.id.tab_home, TabHomeActivity.class).get();
        Screens.waitFor(() -> ((ViewGroup) home.findViewById(R.id.cates)).getChildCount() == 4);
        WebView web = home.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.app.example/article/7"));
        assertEquals("https://news.app.example/article/7?preferscolortheme=light",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("ref"));
    }

    @Test
    public void theDaysLastRingLeavesTheButtonAtTomorrow() throws Exception {
        Users.loginApp("reader_max");
        for (int i = 0; i < 20; i++) {
            Object ticket = newsState().get("ticket");
            Users.data(Users.call("GET", "/api/v2/news/coin", "ticket=" + ticket, AppConfig.accessToken));
        }
        NewsActivity news = Screens.launch(NewsActivity.class, openArticle()).get();
        TextView tomorrow = news.findViewById(R.id.tomorrow_get);
        Screens.waitFor(() -> "明天再领".contentEquals(tomorrow.getText()));
        // the server refuses a 21st ring
        assertEquals(40003, ((Number) Users.call("GET", "/api/v2/news/coin", "ticket=" + newsState().get("ticket"), AppConfig.accessToken).get("code")).intValue());
    }

    @Test
    public void watchingSdkVideosCountsTowardTheTask() throws Exception {
        Users.loginApp("watcher_sdk");
        VideoActivity screen = Screens.taskRowScreen("看百度视频", VideoActivity.class);
        RelativeLayout content = screen.findViewById(R.id.baidu_content);
        Screens.waitFor(() -> content.getChildCount() > 0 && ((ListView) ((CpuAdView) content.getChildAt(0)).getChildAt(0)).getAdapter() != null);
        ListView items = (ListView) ((CpuAdView) content.getChildAt(0)).getChildAt(0);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 2000);
        // the fifth item of the channel is a video; tapping it opens its page
        items.performItemClick(items.getChildAt(4), 4, 4);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppActivity lp = Robolectric.buildActivity(AppActivity.class, page).setup().get();
        // the screen finds the page and shows the task's progress on it
        Screens.waitFor(() -> lp.findViewById(R.id.pro_rw_text) != null);
        TextView progress = lp.findViewById(R.id.pro_rw_text);
        Screens.waitFor(() -> progress.getText().toString().contains("已看0个"));
        // once the video has played its length, the server counts it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Screens.waitFor(() -> progress.getText().toString().contains("已看1个"));
        Map<?, ?> count = Users.data(Users.call("GET", "/api/v2/video/sdk/zhuan/count", "isfirstopen=1", AppConfig.accessToken));
        assertEquals(1, ((Number) count.get("count")).intValue());
    }

    @Test
    public void sdkNewsListBindsOneAndThreePictureNewsAndVideos() throws Exception {
        Users.loginApp("reader_sdk_list");
        // the operator switches the custom Baidu list on: the task tab's Baidu news row opens it
        backend.HostRoutes.SETTINGS.put("use_custom_bd_news", true);
        com.evsanix.xclxx.view.activity.bdnews.BdNewsCustomListActivity screen =
                Screens.taskRowScreen("看百度资讯", com.evsanix.xclxx.view.activity.bdnews.BdNewsCustomListActivity.class);
        TextView task = screen.findViewById(R.id.pro_rw_text);
        Screens.waitFor(() -> task.getText().toString().contains("已看0篇"));
        ListView list = ((com.evsanix.xclxx.view.activity.bdnews.RefreshAndLoadMoreView) screen.findViewById(R.id.baidu_content)).getListView();
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 5);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        // rows 1, 3 and 5 of the channel: one picture, three pictures, a video
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText().toString().contains("第1条资讯"));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.news_pic3).getVisibility());
        assertTrue(((TextView) list.getChildAt(4).findViewById(R.id.video_duration)).getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void balanceListShowsTheServersCoinRecords() throws Exception {
        Users.loginApp("reader_detail");
        Users.data(Users.call("POST", "/api/v3/reward/sign", null, AppConfig.accessToken));
        Object ticket = newsState().get("ticket");
        Users.data(Users.call("GET", "/api/v2/news/coin", "ticket=" + ticket, AppConfig.accessToken));
        com.evsanix.xclxx.view.activity.DetailActivity detail =
                Screens.mineScreen(R.id.jinbijilu, com.evsanix.xclxx.view.activity.DetailActivity.class).get();
        ListView list = ((com.evsanix.xclxx.pull.PullToRefreshListView) detail.findViewById(R.id.listview)).getRefreshableView();
        // the header and the footer are rows too
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("阅读资讯", ((TextView) list.getChildAt(1).findViewById(R.id.note)).getText().toString());
        assertEquals("+10", ((TextView) list.getChildAt(1).findViewById(R.id.jinbi)).getText().toString());
        assertEquals("签到第1天", ((TextView) list.getChildAt(2).findViewById(R.id.note)).getText().toString());
    }

    @Test
    public void sdkNewsTabPaysARingOnTheLandingPage() throws Exception {
        Users.loginApp("reader_sdk_home");
        // the operator switches the content-SDK tabs and the native feed ads on: the launcher's start reads them with the profile
        backend.HostRoutes.SETTINGS.put("use_sdk_tabs", true);
        backend.HostRoutes.SETTINGS.put("use_native_feed", true);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
        com.evsanix.xclxx.view.tabactivity.TabHomeSdkActivity home =
                Screens.started(Screens.launcher(), com.evsanix.xclxx.view.tabactivity.TabHomeSdkActivity.class);
        ListView list = ((com.evsanix.xclxx.view.activity.bdnews.RefreshAndLoadMoreView) home.findViewById(R.id.baidu_content)).getListView();
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int shown = list.getAdapter().getCount();
        // every row fits: the list asks for the next page, which goes below the first
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100_000);
        Screens.waitFor(() -> list.getAdapter().getCount() > shown);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText().toString().contains("第1条资讯"));
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).performClick();
        AppActivity lp = Robolectric.buildActivity(AppActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // the tab finds the landing page, puts its floating ring there and starts it with the server's time
        Screens.waitFor(() -> lp.findViewById(R.id.cpv) != null);
        long end = System.currentTimeMillis() + 1500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Screens.waitFor(() -> {
            try {
                return ((Number) newsState().get("today_news_total")).intValue() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void takeawayCodeIsShownAndSaved() throws Exception {
        Users.loginApp("reader_waimai");
        com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity tasks = Screens.taskCentre().get();
        Screens.taskRow(tasks, "外卖红包").performClick();
        com.evsanix.xclxx.view.activity.WaiMaiActivity screen = Screens.started(tasks, com.evsanix.xclxx.view.activity.WaiMaiActivity.class);
        // the server's code has come (the save button is armed with it)
        Users.waitRunning(() -> screen.findViewById(R.id.save_ewm).hasOnClickListeners());
        // the gallery's first new row (MediaStore's images) is where the picture's bytes go
        org.robolectric.shadows.ShadowContentResolver gallery = shadowOf(screen.getContentResolver());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        gallery.setNextDatabaseIdForInserts(0);
        gallery.registerOutputStream(android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        screen.findViewById(R.id.save_ewm).performClick();
        Screens.waitFor(() -> "保存成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // one picture added to the gallery, its PNG written
        assertEquals(1, gallery.getInsertStatements().size());
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        assertEquals("image/png", gallery.getInsertStatements().get(0).getContentValues().getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));
        assertTrue(png.size() > 0);
    }

    @Test
    public void aFullRingOnAShortVideoPaysTheServersCoins() throws Exception {
        Users.loginApp("watcher_web");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
        // the web video tab: a video outside the feed opens the watch-to-earn page
        com.evsanix.xclxx.view.tabactivity.TabSVideoActivity tab = Screens.tab(com.evsanix.ydlxx.R.id.tab_video, com.evsanix.xclxx.view.tabactivity.TabSVideoActivity.class).get();
        WebView feed = tab.findViewById(R.id.webview);
        Screens.waitFor(() -> shadowOf(feed).getLastLoadedUrl() != null && shadowOf(feed).getLastLoadedUrl().startsWith("https://video.app.example/feed"));
        assertTrue(shadowOf(feed).getWebViewClient().shouldOverrideUrlLoading(feed, "https://video.app.example/play/5?id=5"));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.evsanix.xclxx.view.activity.SVideoActivity video = Screens.launch(com.evsanix.xclxx.view.activity.SVideoActivity.class, play).get();
        Screens.waitFor(() -> video.findViewById(R.id.cpv) != null && ((View) video.findViewById(R.id.cpv).getParent().getParent().getParent()).getVisibility() == View.VISIBLE);
        tap(video.findViewById(R.id.webview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        TextView bonus = video.findViewById(R.id.bonus);
        Screens.waitFor(() -> bonus.getText().toString().startsWith("金币+"));
        assertEquals("金币+10", bonus.getText().toString());
        // a later ring's payment may still be on its way: both counts are read once the server is quiet
        backend.ReplacementServer server = backend.ReplacementServer.start();
        Screens.waitFor(() -> server.quietFor(300));
        int rings = ((Number) Users.data(Users.call("GET", "/api/v2/video/coin", null, AppConfig.accessToken)).get("today_video_total")).intValue();
        assertTrue(rings >= 1);
        assertEquals(10 * rings, ((Number) Users.data(Users.call("GET", "/api/v2/member/info", null, AppConfig.accessToken)).get("point")).intValue());
    }
}
