package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.evsanix.xclxx.view.custom.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.ServerRecords;
import prefs.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The native feed ad of the reward dialog, the lottery and the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class NativeFeedAdTest {

    @Test
    public void adIsShownInTheContainerAndItsPriceGoesWithTheNextRequest() throws Exception {
        Activity activity = AdTestSupport.start();
        PrefsStore.getInstance(activity).delete("BaiduCustomerNative");
        LinearLayout box = new LinearLayout(activity);
        activity.setContentView(box);

        NativeFeedAd ad = new NativeFeedAd(activity);
        ad.attachTo(box);
        AdTestSupport.waitFor(() -> box.getChildCount() == 1);
        assertEquals("plain_ad", box.getChildAt(0).getTag());
        AdTestSupport.waitFor(() -> PrefsStore.getInstance(activity).getString("BaiduCustomerNative").startsWith("baidu|100|"));

        int reports = ServerRecords.otherReports().size();
        ad.destroyAd();
        assertEquals(0, box.getChildCount());
        new NativeFeedAd(activity).attachTo(box);
        AdTestSupport.waitFor(() -> ServerRecords.otherReports().size() > reports && box.getChildCount() == 1);
        Map<String, Object> report = ServerRecords.otherReports().get(reports);
        assertEquals(10002, report.get("class"));
        assertTrue(PrefsStore.getInstance(activity).getString("BaiduCustomerNative").startsWith("baidu|"));
    }
}
