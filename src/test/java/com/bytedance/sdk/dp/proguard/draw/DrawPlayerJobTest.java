package com.bytedance.sdk.dp.proguard.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.act.DPReportActivity;
import com.bytedance.sdk.dp.host.core.view.VerticalViewPager;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.evsanix.xclxx.view.activity.CsjNewsActivity;

import app.live.model.DrawItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.ReplacementServer;
import host.Screens;

/** A video row of the news list opens the draw player on that video, the feed going on after it; its like reaches the server, its copy link copies the server's short link; the feed's live room shows through the live plug-in; a card of the 推荐 strip opens it on the strip's videos, the feed ending in the room; a reported video leaves the feed; a video disliked there leaves the page and the strip; a pull at its bottom loads more, at its top refreshes. */
@RunWith(RobolectricTestRunner.class)
public class DrawPlayerJobTest {

    private static TextView find(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static final String VIDEO = "一分钟看懂卫星互联网";

    private static View openPlayer() throws Exception {
        return openPlayer(false);
    }

    /** Opens the news task page from the launcher's task tab, taps the video row (staleToken: with a content token the server refuses) and returns the draw player's page once it shows the video. */
    private static View openPlayer(boolean staleToken) throws Exception {
        RecyclerView list = openNews();
        if (staleToken) {
            RuntimeEnvironment.getApplication().getSharedPreferences("ttdp_account", 0).edit().putString("access_token", "stale").apply();
        }
        return openRow(list);
    }

    /** Taps the list's row of the video (not the strip's card of it) and returns the draw player's page once it shows the video. */
    private static View openRow(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), VIDEO) != null && list.getChildAt(i).findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_video_card_rv) == null) {
                list.getChildAt(i).performClick();
            }
        }
        return player();
    }

    /** The news task page's list (its 推荐 channel), reached from the launcher's task tab, once it shows the video row. */
    private static RecyclerView openNews() throws Exception {
        Screens.reset();
        Screens.installWeChat();
        Screens.weChatLogin("draw_viewer");
        InnerManager.setContext(RuntimeEnvironment.getApplication());
        com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity tasks = Screens.taskCentre().get();
        Screens.taskRow(tasks, "看头条资讯").performClick();
        CsjNewsActivity news = Screens.started(tasks, CsjNewsActivity.class);
        final RecyclerView[] list = new RecyclerView[1];
        Screens.runUntil(() -> {
            list[0] = news.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_news_rv);
            if (list[0] == null || list[0].getAdapter() == null) {
                return false;
            }
            layout(list[0]);
            return find(list[0], VIDEO) != null;
        });
        return list[0];
    }

    /** The draw player's page that a tap started, once it shows the video. */
    private static View player() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DPDrawPlayActivity.class.getName(), started.getComponent().getClassName());
        DPDrawPlayActivity player = Robolectric.buildActivity(DPDrawPlayActivity.class, started).setup().get();
        View page = player.getWindow().getDecorView();
        Screens.runUntil(() -> {
            layout(page);
            return find(page, VIDEO) != null && find(page, "赞 ") != null;
        });
        return page;
    }

    @Test
    public void videoRowOpensThePlayerWhoseLikeReachesTheServer() throws Exception {
        View page = openPlayer();
        assertNotNull(find(page, "@科普视频"));
        find(page, "赞 ").performClick();
        Screens.runUntil(() -> find(page, "已赞") != null);
        assertEquals("已赞 1", find(page, "已赞").getText().toString());
        assertTrue(ReplacementServer.start().log.toString().contains("/dp/api/digg"));
    }

    @Test
    public void copyLinkCopiesTheServersShortLinkToTheVideo() throws Exception {
        View page = openPlayer();
        more(page, "复制链接");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        Screens.runUntil(() -> clipboard.hasPrimaryClip());
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("https://content-api.example/s/"));
        // the short link is the server's: its page forwards to the video's share page
        java.net.URL served = new java.net.URL(ReplacementServer.start().address() + new java.net.URL(link).getPath());
        try (java.io.InputStream in = served.openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("url=https://content-api.example/share/"));
        }
    }

    @Test
    public void theFeedsLiveRoomShowsThroughTheLivePlugin() throws Exception {
        View page = openPlayer();
        VerticalViewPager pager = page.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_draw_pager);
        // the feed's last page ends with a live room: swipe to it once it is listed
        DrawAdapter adapter = (DrawAdapter) pager.getAdapter();
        Screens.runUntil(() -> adapter.getData(adapter.getCount() - 1) instanceof DrawItem && ((DrawItem) adapter.getData(adapter.getCount() - 1)).isLive());
        // the feed goes on after the opened video: the next one comes second
        assertEquals("精彩进球集锦", ((DrawItem) adapter.getData(1)).getTitle());
        pager.setCurrentItem(adapter.getCount() - 1, false);
        Screens.runUntil(() -> {
            layout(page);
            return find(page, "夜市美食探店直播") != null;
        });
        assertEquals(page.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_draw_item_live_frame), find(page, "夜市美食探店直播").getParent());
    }

    /** A finger drag down the page's middle, from y0 to y1 (parts of its height), down-move-up. */
    private static void drag(View page, float y0, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        float h = page.getHeight();
        float[] ys = {y0 * h, (y0 + y1) / 2 * h, y1 * h, y1 * h};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], page.getWidth() / 2f, ys[i], 0));
        }
    }

    @Test
    public void aPullOnTheOneVideoLeftByARefusedLoadLoadsMoreAndAtTheTopRefreshes() throws Exception {
        View page = openPlayer(true);
        DrawAdapter adapter = (DrawAdapter) ((VerticalViewPager) page.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_draw_pager)).getAdapter();
        // the feed after the video is refused (the token is fetched anew): the page keeps its one video
        Screens.runUntil(() -> !"stale".equals(app.account.AccountManager.getInstance().getAccessToken()));
        assertEquals(1, adapter.getCount());
        java.util.List<String> log = ReplacementServer.start().log;
        java.util.function.LongSupplier feedCalls = () -> {
            synchronized (log) { // the server's thread adds to it meanwhile
                return log.stream().filter("POST /dp/api/feed"::equals).count();
            }
        };
        long calls = feedCalls.getAsLong();
        Screens.runUntil(() -> find(page, "上滑查看更多视频") != null);
        ((View) find(page, "上滑查看更多视频").getParent()).performClick(); // the first visit's guide, tapped away
        drag(page, 0.8f, 0.2f);
        Screens.runUntil(() -> adapter.getCount() > 1);
        assertEquals(calls + 1, feedCalls.getAsLong());
        drag(page, 0.2f, 0.8f);
        Screens.runUntil(() -> feedCalls.getAsLong() == calls + 2);
    }

    /** The 推荐 list's fourth row: the strip of videos. */
    private static RecyclerView strip(RecyclerView news) {
        return news.findViewHolderForAdapterPosition(3).itemView.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_video_card_rv);
    }

    /** Taps the draw page's 更多 and then the menu's option {@code label}. */
    private static void more(View page, String label) {
        find(page, "更多").performClick();
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    private static String titles(View page) throws Exception {
        DrawAdapter adapter = (DrawAdapter) ((VerticalViewPager) page.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_draw_pager)).getAdapter();
        Screens.runUntil(() -> adapter.getCount() > 0 && ((DrawItem) adapter.getData(adapter.getCount() - 1)).isLive());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(((DrawItem) adapter.getData(i)).getTitle()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void stripCardsPageEndsInTheLiveRoomAndAReportedVideoLeavesTheFeed() throws Exception {
        RecyclerView news = openNews();
        // the 推荐 list's fourth row is the strip of videos: its first card opens the draw page on the strip's videos, the feed going on after them
        RecyclerView strip = strip(news);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        View page = player();
        // a swipe to the second video loads what follows: the room
        ((VerticalViewPager) page.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_draw_pager)).setCurrentItem(1, false);
        assertEquals(VIDEO + "|精彩进球集锦|老街改造后的新面貌|夜市美食探店直播|", titles(page));
        // the second video is reported from its menu
        more(page, "举报");
        DPReportActivity report = Robolectric.buildActivity(DPReportActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        find(report.getWindow().getDecorView(), "色情低俗").performClick();
        find(report.getWindow().getDecorView(), "提交").performClick();
        // it is sent and the report page closes
        Screens.runUntil(report::isFinishing);
        // the draw page of the video row goes on without it
        assertEquals(VIDEO + "|老街改造后的新面貌|夜市美食探店直播|", titles(openRow(news)));
    }

    @Test
    public void aVideoDislikedOnAStripCardsPageLeavesTheStrip() throws Exception {
        RecyclerView news = openNews();
        RecyclerView strip = strip(news);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        View page = player();
        more(page, "不感兴趣");
        // the strip drops the card, the next video in its place, and that card opens the draw page without it
        Screens.runUntil(() -> {
            layout(strip);
            return find(strip, VIDEO) == null && find(strip.findViewHolderForAdapterPosition(1).itemView, "精彩进球集锦") != null;
        });
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        DPDrawPlayActivity player = Robolectric.buildActivity(DPDrawPlayActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("精彩进球集锦|老街改造后的新面貌|夜市美食探店直播|", titles(player.getWindow().getDecorView()));
    }

    @Test
    public void aFilteredStripCardStillOpensThePlayerOnItsVideo() throws Exception {
        RecyclerView strip = strip(openNews());
        ((DrawItem) ((com.bytedance.sdk.dp.proguard.ar.DelegateAdapter) strip.getAdapter()).getItems().get(1)).setFiltered(true);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        player();
    }

    @Test
    public void aVideoDislikedOnANewsRowsPageLeavesIt() throws Exception {
        View page = openPlayer();
        more(page, "不感兴趣");
        Screens.runUntil(() -> {
            layout(page);
            return find(page, VIDEO) == null;
        });
    }
}
