package ads;

import android.app.Activity;
import android.util.ArrayMap;

import com.evsanix.xclxx.view.custom.CustomApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ServerRecords;
import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The reward video of the task screens: the claimed reward and its ticket come before the close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class RewardAdManagerTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private ArrayMap<String, Object> reward;

    @Before
    public void setUp() throws Exception {
        activity = AdTestSupport.start();
        AdTestSupport.login();
        AppConfig.videoTicket = "";
    }

    private RewardAdManager.RewardCallback callback() {
        return new RewardAdManager.RewardCallback() {
            @Override
            public void onRewardReceived(ArrayMap<String, Object> result) {
                reward = result;
                events.add("reward");
            }

            @Override
            public void onCloseComplete() {
                events.add("close");
            }

            @Override
            public void onLoadFailed() {
                events.add("fail");
            }
        };
    }

    @Test
    public void taskVideoTicketIsSetBeforeTheCloseComes() {
        String ticket = "double-" + System.nanoTime();
        RewardAdManager.getInstance().loadAd(activity, 1, ticket, callback());
        AdTestSupport.waitFor(() -> reward != null);

        Map<String, Object> claim = ServerRecords.lastReward();
        assertEquals(ticket, claim.get("ticket_in"));
        assertEquals("baidu", claim.get("platformname"));
        assertEquals(10, reward.get("reward"));
        assertEquals(10, reward.get("coin"));
        assertEquals(reward.get("ticket"), AppConfig.videoTicket);

        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));
        assertEquals(List.of("reward", "close"), events);
    }

    @Test
    public void usedTicketGetsNoSecondRewardButTheCloseStillComes() {
        String ticket = "once-" + System.nanoTime();
        RewardAdManager.getInstance().loadAd(activity, 9, ticket, callback());
        AdTestSupport.waitFor(() -> reward != null);
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));
        events.clear();
        reward = null;

        RewardAdManager.getInstance().loadAd(activity, 9, ticket, callback());
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> events.contains("close"));
        assertNull(reward);
        assertEquals(List.of("close"), events);
    }
}
