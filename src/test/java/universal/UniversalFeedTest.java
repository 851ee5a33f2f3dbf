package universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.utils.InnerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.live.model.DrawItem;
import backend.ReplacementServer;

/** The universal card loads the server's videos as data; entering one opens the draw player on it. */
@RunWith(RobolectricTestRunner.class)
public class UniversalFeedTest {

    private Application app;
    private IDPElement element;
    private String error;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        InnerManager.setContext(app);
        // DPSdk.init registers the player plug-in's service; the card is started here without it
        com.bytedance.sdk.dp.utils.service.ServiceManager.getInstance().register(app.vod.VodService.class, new app.vod.VodService());
        ReplacementServer.start();
    }

    @Test
    public void universalCardGivesVideosThatOpenThePlayer() throws InterruptedException {
        DPWidgetUniversalParams params = DPWidgetUniversalParams.obtain();
        params.mScene = "universal-test";
        UniversalCardLauncher.create().openCard(params, new IDPWidgetFactory.Callback() {
            @Override
            public void onSuccess(IDPElement e) {
                element = e;
            }

            @Override
            public void onError(int code, String msg) {
                error = code + " " + msg;
            }
        });
        for (int i = 0; i < 300 && element == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull("no feed, error: " + error, element);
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
}
