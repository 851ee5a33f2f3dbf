package selnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.SdkStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.ReplacementServer;
import host.Screens;

/** The grid widget loads the server's videos into cards; a card opens the player; loading past the end reports an empty feed. */
@RunWith(RobolectricTestRunner.class)
public class GridJobTest {

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void gridShowsTheServersVideosAndOpensThePlayer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkStart.start(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        DPWidgetGridParams params = DPWidgetGridParams.obtain();
        params.mScene = "grid-test";
        params.mListener = new IDPGridListener() {
            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                calls.add("success " + list.size() + " " + list.get(0).get("title"));
            }

            @Override
            public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
                calls.add("fail " + code);
            }

            @Override
            public void onDPGridItemClick(Map<String, Object> map) {
                calls.add("click " + map.get("group_id"));
            }
        };
        GridFragment fragment = new GridFragment();
        fragment.setGridParams(params);
        activity.getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment.getFragment()).commitNow();

        Screens.runUntil(() -> calls.contains("success 3 一分钟看懂卫星互联网"));
        RecyclerView list = fragment.findView(R.id.ttdp_grid_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        assertEquals(3, list.getAdapter().getItemCount());
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("一分钟看懂卫星互联网", ((TextView) card.findViewById(R.id.ttdp_grid_item_title)).getText().toString());
        assertEquals(View.GONE, fragment.findView(R.id.ttdp_grid_error_view).getVisibility());

        card.performClick();
        assertTrue(calls.toString(), calls.contains("click 7000000004"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DPDrawPlayActivity.class.getName(), started.getComponent().getClassName());
        DPDrawPlayActivity player = Robolectric.buildActivity(DPDrawPlayActivity.class, started).create().get();
        assertEquals("grid-test", player.getDrawParams().mScene);
        assertEquals(7000000004L, player.getEnterParams().videos.get(0).getGroupId());

        list.scrollBy(0, 400); // scrolling near the end loads more
        Screens.runUntil(() -> calls.contains("fail -3"));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
