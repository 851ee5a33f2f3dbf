package com.bytedance.sdk.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.dpsdk_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import host.Screens;

/** J4: a row's dislike reason is sent to the server and, once it is accepted, the row leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class NewsDislikeJobTest {

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static <T extends View> T find(View view, Class<T> type, int id) {
        if (type.isInstance(view) && (id == 0 || view.getId() == id)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aDislikedRowLeavesTheList() throws Exception {
        Screens.reset(); // a fresh install
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        DPSdk.init(activity, "", new DPSdkConfig.Builder().initListener(success -> calls.add("init " + success)).build());
        Screens.runUntil(() -> calls.contains("init true"));

        DPWidgetNewsParams params = DPWidgetNewsParams.obtain().listener(new IDPNewsListener() {
            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                calls.add("success " + list.get(0).get("category"));
            }
        });
        params.mRoundCornerStyle = true;
        IDPWidget widget = DPSdk.factory().createNewsTabs(params);
        activity.getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget.getFragment()).commitNow();
        Screens.runUntil(() -> calls.contains("success __all__"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = find(widget.getFragment().getView(), RecyclerView.class, R.id.ttdp_news_rv);
        layout(list);
        int rows = list.getAdapter().getItemCount();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.ttdp_news_item_dislike).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView labels = find(dialog.getWindow().getDecorView(), RecyclerView.class, R.id.ttdp_dislike_label_recyclerview);
        layout(labels);
        assertEquals(2, labels.getAdapter().getItemCount());
        TextView reason = find(labels.findViewHolderForAdapterPosition(1).itemView, TextView.class, 0);
        assertEquals("内容质量差", String.valueOf(reason.getText()));
        reason.performClick();

        Screens.runUntil(() -> list.getAdapter().getItemCount() != rows);
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.ttdp_dislike_toast), ShadowToast.getTextOfLatestToast());

    }
}
