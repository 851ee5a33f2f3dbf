package com.evsanix.xclxx.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.host.act.DPNewsDetailActivity;
import com.evsanix.ydlxx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import host.Screens;

/**
 * The news task page: CsjNewsActivity starts the content SDK, shows its news tabs, and a row read
 * in its detail page for at least the server's interval is counted by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CsjNewsJobTest {

    private static String text(CsjNewsActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    @Test
    public void aRowReadLongEnoughIsCountedByTheServer() throws Exception {
        Screens.reset();
        // the page counts the reads of the logged-in user (it is a task of the task centre)
        Screens.installWeChat();
        Screens.weChatLogin("csj_reader");
        // the SDK keeps its context in a static; an earlier test in this JVM may have set another application
        com.bytedance.sdk.dp.utils.InnerManager.setContext(RuntimeEnvironment.getApplication());
        // reached from the launcher's task tab, by the news task's row
        com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity tasks = Screens.taskCentre().get();
        View[] newsRow = {null};
        Screens.runUntil(() -> {
            android.view.ViewGroup rows = tasks.findViewById(R.id.content);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView title = rows.getChildAt(i).findViewById(R.id.title);
                if (title != null && "看头条资讯".contentEquals(title.getText())) newsRow[0] = rows.getChildAt(i);
            }
            return newsRow[0] != null;
        });
        newsRow[0].performClick();
        final CsjNewsActivity activity = Screens.started(tasks, CsjNewsActivity.class);
        Screens.runUntil(() -> text(activity, R.id.pro_rw_text).contains("已看0篇"));
        assertEquals("看5篇可完成任务，已看0篇，加油！", text(activity, R.id.pro_rw_text));

        Screens.runUntil(() -> {
            RecyclerView list = activity.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_news_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 6;
        });
        RecyclerView list = activity.findViewById(com.bytedance.sdk.dp.dpsdk_lite.R.id.ttdp_news_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DPNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<DPNewsDetailActivity> page = Robolectric.buildActivity(DPNewsDetailActivity.class, detail).setup();
        // the host times the read with the wall clock; the server's interval is 2 s
        Thread.sleep(2100);
        page.get().finish();
        page.pause().stop().destroy();

        Screens.runUntil(() -> text(activity, R.id.pro_rw_text).contains("已看1篇"));
        assertEquals("(小提示：每篇文章至少阅读2秒)", text(activity, R.id.pro_tip_text));

        // a page opened over a page read long enough is timed from its own entry: a short look is not counted
        ActivityController<DPNewsDetailActivity> outer = openDetail(list, 1);
        Thread.sleep(2100);
        ActivityController<DPNewsDetailActivity> inner = openDetail(list, 2);
        inner.get().finish();
        inner.pause().stop().destroy();
        long until = System.currentTimeMillis() + 1000;
        Screens.runUntil(() -> System.currentTimeMillis() > until);
        assertEquals("看5篇可完成任务，已看1篇，加油！", text(activity, R.id.pro_rw_text));
        outer.get().finish();
        outer.pause().stop().destroy();
        Screens.runUntil(() -> text(activity, R.id.pro_rw_text).contains("已看2篇"));
    }

    private static ActivityController<DPNewsDetailActivity> openDetail(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Robolectric.buildActivity(DPNewsDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }
}
