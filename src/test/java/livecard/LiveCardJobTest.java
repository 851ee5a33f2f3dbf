package livecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.IDPLiveCardListener;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.SdkStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.ReplacementServer;
import host.Screens;

/** J7: the live card feed loads the server's live rooms into cards; loading past the end reports an empty feed. */
@RunWith(RobolectricTestRunner.class)
public class LiveCardJobTest {

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void liveCardShowsTheServersRoomsAndReportsTheEnd() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkStart.start(activity.getApplication()); // registers the live plug-in, as it registers itself
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        DPWidgetLiveCardParams params = DPWidgetLiveCardParams.obtain();
        params.mScene = "live-test";
        params.mListener = new IDPLiveCardListener() {
            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                calls.add("success " + list.size() + " " + list.get(0).get("title"));
            }

            @Override
            public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
                calls.add("fail " + code);
            }
        };
        LiveCardFragment fragment = new LiveCardFragment();
        fragment.setCardParams(params);
        activity.getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment.getFragment()).commitNow();

        Screens.runUntil(() -> calls.contains("success 3 夜市美食探店直播"));
        // the first page waits 500 ms for a first ad before it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = fragment.findViewById(R.id.ttdp_live_card_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        assertEquals(4, list.getAdapter().getItemCount()); // the follow-list header and three rooms
        View card = list.getLayoutManager().findViewByPosition(1);
        TextView live = (TextView) ((FrameLayout) card.findViewById(R.id.ttdp_live_card_item_frame)).getChildAt(0);
        assertEquals("夜市美食探店直播", live.getText().toString());

        list.scrollBy(0, 800); // scrolling near the end loads more
        Screens.runUntil(() -> calls.contains("fail -3"));
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
