package ads;

import android.app.Activity;

import com.evsanix.xclxx.view.custom.CustomApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ServerRecords;
import prefs.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The interstitial after a dialog closes (reward dialog: type 18, lottery gift dialog: type 21). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class InterstitialAdManagerTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = AdTestSupport.start();
    }

    @After
    public void tearDown() {
        ServerRecords.place(18, null, 0);
        ServerRecords.place(21, null, 0);
    }

    private InterstitialAdManager.AdListener listener() {
        return new InterstitialAdManager.AdListener() {
            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onFail() {
                events.add("fail");
            }

            @Override
            public void onExposed() {
                events.add("exposed");
            }
        };
    }

    private Map<String, Object> lastShow() {
        List<Map<String, Object>> r = ServerRecords.showClickReports();
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    @Test
    public void mediationInterstitialIsShownReportedAndClosed() {
        int shows = ServerRecords.showClickReports().size();
        InterstitialAdManager.getInstance().load(activity, 18, listener());
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));

        AdTestSupport.waitFor(() -> ServerRecords.showClickReports().size() > shows);
        assertEquals(shows + 1, ServerRecords.showClickReports().size());
        assertEquals("showed", lastShow().get("kind"));
        assertEquals("baidu", lastShow().get("platformname"));
        assertEquals(18, lastShow().get("type"));
    }

    @Test
    public void baiduChannelShowsTheServersSlotDirectly() {
        ServerRecords.place(21, "YOUR_BAIDU_INTERSTITIAL_SLOT_ID", 3);
        int shows = ServerRecords.showClickReports().size();
        InterstitialAdManager.getInstance().load(activity, 21, listener());
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));

        assertEquals(List.of("exposed", "close"), events);
        AdTestSupport.waitFor(() -> ServerRecords.showClickReports().size() > shows);
        assertEquals("", lastShow().get("platformname"));
    }

    @Test
    public void emptySlotFromServerFails() {
        ServerRecords.place(18, "", 1);
        InterstitialAdManager.getInstance().load(activity, 18, listener());
        AdTestSupport.waitFor(() -> !events.isEmpty());
        assertEquals(List.of("fail"), events);
    }

    @Test
    public void nextBaiduRequestReportsThePriceOfTheShownAd() {
        PrefsStore.getInstance(activity).delete("BaiduCustomerInterstitial");
        int reports = ServerRecords.otherReports().size();
        InterstitialAdManager.getInstance().load(activity, 18, listener());
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));
        assertTrue(PrefsStore.getInstance(activity).getString("BaiduCustomerInterstitial").startsWith("baidu|100|"));

        InterstitialAdManager.getInstance().load(activity, 18, listener());
        AdTestSupport.waitFor(() -> ServerRecords.otherReports().size() > reports);
        Map<String, Object> report = ServerRecords.otherReports().get(reports);
        assertEquals(10001, report.get("class"));
        assertEquals(2, report.get("a"));
        assertEquals(100, report.get("b"));
        AdTestSupport.closeAd();
    }
}
