package com.bytedance.sdk.dp.proguard.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.core.DPWidgetFactoryImpl;
import com.bytedance.sdk.dp.dpsdk_lite.R$id;
import com.bytedance.sdk.dp.SdkStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ReplacementServer;

/** A news row's dislike: the anchored popup removes the row. */
@RunWith(RobolectricTestRunner.class)
public class NewsRowDislikeTest {

    private ReplacementServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        SdkStart.start(RuntimeEnvironment.getApplication());
    }


    private IDPNewsListener listener() {
        return new IDPNewsListener() {
            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                events.add("success:" + list.size());
            }

            @Override
            public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
                events.add("fail:" + code);
            }
        };
    }

    private RecyclerView awaitRows(FragmentActivity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView rv = activity.findViewById(R$id.ttdp_news_rv);
            if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                return rv;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no rows; events " + events);
    }

    @Test
    public void dislikingARowRemovesIt() throws Exception {
        IDPWidget widget = new DPWidgetFactoryImpl().createNewsTabs(DPWidgetNewsParams.obtain().listener(listener()));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, widget.getFragment()).commitNow();
        RecyclerView rv = awaitRows(activity);
        int before = rv.getAdapter().getItemCount();
        Object first = ((com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter) rv.getAdapter()).getData(0);

        rv.getChildAt(0).findViewById(R$id.ttdp_news_item_dislike).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ((android.view.ViewGroup) popup.getContentView()).getChildAt(0).performClick();

        assertEquals(before - 1, rv.getAdapter().getItemCount());
        assertTrue(((com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter) rv.getAdapter()).getData(0) != first);
    }
}
