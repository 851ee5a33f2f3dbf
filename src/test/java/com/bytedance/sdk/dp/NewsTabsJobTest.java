package com.bytedance.sdk.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPNewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import host.Screens;

/** J1/J2/J3: DPSdk.init, the factory's news tabs, a channel list that loads, refreshes, loads more, and opens a row. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabsJobTest {

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, Object>> detail = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Screens.reset(); // a fresh install
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.ttdp_news_rv) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView findAnyList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findAnyList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newsTabsLoadRefreshLoadMoreAndOpenARow() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);

        DPSdk.init(activity, "", new DPSdkConfig.Builder().debug(true).needInitAppLog(false)
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean success) {
                        calls.add("init " + success);
                    }
                }).build());
        Screens.runUntil(() -> calls.contains("init true"));

        IDPWidget widget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain().listener(new IDPNewsListener() {
            @Override
            public void onDPRequestStart(Map<String, Object> map) {
                calls.add("start");
            }

            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                calls.add("success " + list.size() + " " + list.get(0).get("category"));
            }

            @Override
            public void onDPRefreshStart() {
                calls.add("refresh");
            }

            @Override
            public void onDPNewsItemClick(Map<String, Object> map) {
                calls.add("click " + map.get("group_id"));
            }

            @Override
            public void onDPNewsDetailEnter(Map<String, Object> map) {
                calls.add("enter");
                detail.add(map);
            }

            @Override
            public void onDPNewsDetailExit(Map<String, Object> map) {
                calls.add("exit");
                detail.add(map);
            }
        }));
        activity.getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget.getFragment()).commitNow();
        Screens.runUntil(() -> calls.contains("success 7 __all__"));
        // the first page waits up to the first-ad wait (+500 ms) for an ad before it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = findList(widget.getFragment().getView());
        assertNotNull(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(7, list.getAdapter().getItemCount());
        // its fourth row is the strip of the feed's videos
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(3);
        assertNotNull(card);
        RecyclerView strip = findAnyList(card.itemView);
        assertNotNull(strip);
        // header, the three videos, "more"
        assertEquals(5, strip.getAdapter().getItemCount());
        // another widget's interstitial on the bus: this list, without an interstitial slot, skips it
        queue.EventBus.getInstance().post(new event.AdEvent(1, new Object(), null));
        shadowOf(Looper.getMainLooper()).idle();

        // a row seen a moment, and again a while later, is counted for its time on screen only (the
        // SDK's log carries the analytics events)
        long first = ((app.live.model.DrawItem) ((com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter) list.getAdapter()).getData(0)).getGroupId();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.scrollBy(0, 1);
        Thread.sleep(1100);
        list.scrollBy(0, 600); // the first row leaves after a counted stay
        list.scrollBy(0, -700);
        list.scrollBy(0, 600); // back for a moment
        Thread.sleep(1100);
        ShadowLog.clear();
        list.scrollBy(0, -700);
        list.scrollBy(0, 600); // and again, a while later
        int stays = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DPSdk-AppLog")) {
            if (item.msg.startsWith("client_show")) {
                stays++; // the rows that stayed on screen meanwhile
                assertFalse(item.msg, item.msg.contains("\"group_id\":" + first + ","));
            }
        }
        assertTrue(stays > 0);
        list.scrollBy(0, -700);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // refresh through the widget: the next page of the channel replaces the list
        calls.clear();
        ((com.bytedance.sdk.dp.host.core.base.NewsPageFragment) widget).refresh();
        Screens.runUntil(() -> calls.contains("success 6 __all__"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.contains("refresh"));
        assertEquals(6, list.getAdapter().getItemCount());

        // scrolling to the end loads the channel's last items below
        calls.clear();
        list.scrollBy(0, 5000);
        Screens.runUntil(() -> calls.contains("success 2 __all__"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, list.getAdapter().getItemCount());
        list.scrollBy(0, -10000);

        // open the first row: click, detail enter and exit with its group id
        calls.clear();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("click "));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DPNewsDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<DPNewsDetailActivity> page = Robolectric.buildActivity(DPNewsDetailActivity.class, started).setup();
        page.get().finish();
        page.pause().stop().destroy();
        assertEquals("enter", calls.get(1));
        assertEquals("exit", calls.get(2));
        assertEquals(calls.get(0).substring(6), String.valueOf(detail.get(1).get("group_id")));
    }
}
