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
        // the server's sign-in reply offers to double its coins, with the ecpm id the video claims
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppConfig.SERVER_ADDRESS + "/api/v3/reward/sign").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + AppConfig.accessToken);
        c.setDoOutput(true);
        c.getOutputStream().close();
        com.google.gson.JsonObject sign = com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data");
        String ticket = sign.get("ticket").getAsString();

        RewardDialog.getInstance().showRewardDialog(activity, sign.get("double").getAsInt(), sign.get("coin").getAsInt(), 0f, 0f, ticket, "", new RewardDialog.ActionCallback() {
            @Override
            public void onAction() {
                closed[0] = true;
            }
        });
        AdTestSupport.waitFor(() -> AdTestSupport.inDialog(R.id.ad) != null
                && ((ViewGroup) AdTestSupport.inDialog(R.id.ad)).getChildCount() == 1);
        assertEquals("plain_ad", ((ViewGroup) AdTestSupport.inDialog(R.id.ad)).getChildAt(0).getTag());

        // double reward: the video is watched, its claim pays the day's coins again, shown in a new dialog
        AdTestSupport.inDialog(R.id.fanbei).performClick();
        AdTestSupport.waitFor(() -> ticket.equals(lastRewardTicket())
                && AdTestSupport.inDialog(R.id.fanbei) != null
                && AdTestSupport.inDialog(R.id.fanbei).getVisibility() == View.GONE);
        assertEquals("+100", ((TextView) AdTestSupport.inDialog(R.id.jinbi)).getText().toString());
        assertEquals(200, ServerRecords.lastReward().get("coin"));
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
