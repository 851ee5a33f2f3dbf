package ads;

import android.util.ArrayMap;

import com.evsanix.xclxx.view.MainActivity;
import com.evsanix.xclxx.view.custom.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import config.AppConfig;

import static org.junit.Assert.assertEquals;

/** The app's start brings the ad SDKs up, and the launcher preloads the slots for the known user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AdSdkStartTest {

    @Test
    public void launcherPreloadsTheUsersRewardSlotOnceTheSdkIsReady() throws Exception {
        backend.ReplacementServer.start();
        AdTestSupport.waitFor(() -> AppConfig.sdkReady);
        ArrayMap<String, Object> user = new ArrayMap<>();
        user.put("uuid", 4711);
        AppConfig.userInfo = user;

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("4711", AdSdkHolder.getUuid());
        assertEquals("YOUR_JD_APP_ID", com.jd.ad.sdk.controller.AdConfigApplier.getApplied().getAppId());
    }
}
