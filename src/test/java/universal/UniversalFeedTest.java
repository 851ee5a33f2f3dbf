package universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.sdk.dp.AwaitedElement;
import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.SdkStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.live.model.DrawItem;
import backend.ReplacementServer;

/** The universal card loads the server's videos as data; entering one opens the draw player on it. */
@RunWith(RobolectricTestRunner.class)
public class UniversalFeedTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start();
        SdkStart.start(app);
    }

    @Test
    public void universalCardGivesVideosThatOpenThePlayer() throws InterruptedException {
        DPWidgetUniversalParams params = DPWidgetUniversalParams.obtain();
        params.mScene = "universal-test";
        AwaitedElement awaited = new AwaitedElement();
        UniversalCardLauncher.create().openCard(params, awaited);
        IDPElement element = awaited.get();
        List<IDPNativeData> datas = element.getApiDatas();
        assertTrue(datas.size() > 0);

        datas.get(0).enterDetail();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DPDrawPlayActivity.class.getName(), started.getComponent().getClassName());
        DPDrawPlayActivity player = Robolectric.buildActivity(DPDrawPlayActivity.class, started).setup().get();
        DrawItem video = player.getEnterParams().videos.get(0);
        assertTrue(video.isVideo());
        assertEquals("universal-test", player.getDrawParams().mScene);
    }

    @Test
    public void refreshRequestsTheVideosAgain() throws Exception {
        AwaitedElement awaited = new AwaitedElement();
        UniversalCardLauncher.create().openCard(DPWidgetUniversalParams.obtain(), awaited);
        IDPElement element = awaited.get();
        List<String> log = ReplacementServer.start().log;
        java.util.function.LongSupplier feedCalls = () -> {
            synchronized (log) {
                return log.stream().filter("POST /dp/api/news/feed"::equals).count();
            }
        };
        long calls = feedCalls.getAsLong();
        element.refresh();
        host.Screens.runUntil(() -> feedCalls.getAsLong() == calls + 1);
    }
}
