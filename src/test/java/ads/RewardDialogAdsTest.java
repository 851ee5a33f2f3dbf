package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.ServerRecords;
import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The reward dialog's ads, as the app joins them: its native feed ad, the double-reward video whose
 * reward comes back as a new dialog, and the interstitial when the dialog is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class RewardDialogAdsTest {

    @Test
    public void doubleRewardVideoThenInterstitialOnClose() throws Exception {
        Activity activity = AdTestSupport.start();
        AdTestSupport.login();
        boolean[] closed = new boolean[1];
        String ticket = "fanbei-" + System.nanoTime();

        RewardDialog.getInstance().showRewardDialog(activity, 1, 50, 0f, 0f, ticket, "", new RewardDialog.ActionCallback() {
            @Override
            public void onAction() {
                closed[0] = true;
            }
        });
        AdTestSupport.waitFor(() -> AdTestSupport.inDialog(R.id.ad) != null
                && ((ViewGroup) AdTestSupport.inDialog(R.id.ad)).getChildCount() == 1);
        assertEquals("plain_ad", ((ViewGroup) AdTestSupport.inDialog(R.id.ad)).getChildAt(0).getTag());

        // double reward: the video is watched, its reward is claimed and shown in a new dialog
        AdTestSupport.inDialog(R.id.fanbei).performClick();
        AdTestSupport.waitFor(() -> ticket.equals(lastRewardTicket())
                && AdTestSupport.inDialog(R.id.jinbi) != null
                && "+10".equals(((TextView) AdTestSupport.inDialog(R.id.jinbi)).getText().toString()));
        assertEquals(View.GONE, AdTestSupport.inDialog(R.id.fanbei).getVisibility());
        AdTestSupport.closeAd();

        // closing the dialog after its countdown brings the interstitial
        int shows = ServerRecords.showClickReports().size();
        AdTestSupport.pass(Duration.ofSeconds(4));
        AdTestSupport.inDialog(R.id.channel).performClick();
        assertTrue(closed[0]);
        assertFalse(AppConfig.rewardDialogShowing);
        AdTestSupport.closeAd();
        AdTestSupport.waitFor(() -> ServerRecords.showClickReports().size() > shows);
        List<Map<String, Object>> reports = ServerRecords.showClickReports();
        assertEquals(18, reports.get(reports.size() - 1).get("type"));
    }

    private static Object lastRewardTicket() {
        Map<String, Object> r = ServerRecords.lastReward();
        return r == null ? null : r.get("ticket_in");
    }
}
