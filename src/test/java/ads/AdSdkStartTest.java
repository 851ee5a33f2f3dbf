package ads;

import android.util.ArrayMap;

import com.evsanix.xclxx.view.MainActivity;
import com.evsanix.xclxx.view.custom.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The app's start brings the ad SDKs up, and the launcher preloads the slots for the known user once the SDK is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AdSdkStartTest {

    @Test
    public void launcherPreloadsTheUsersRewardSlotOnceTheSdkIsReady() throws Exception {
        backend.ReplacementServer.start();
        ArrayMap<String, Object> user = new ArrayMap<>();
        user.put("uuid", 4711);
        AppConfig.userInfo = user;

        // first shown before the SDK is ready: nothing to preload yet
        AppConfig.sdkReady = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotEquals("4711", AdSdkHolder.getUuid());
        // back on screen once it is ready
        AppConfig.sdkReady = true;
        main.pause().resume();
        assertEquals("4711", AdSdkHolder.getUuid());
        assertEquals("YOUR_JD_APP_ID", com.jd.ad.sdk.controller.AdConfigApplier.getApplied().getAppId());
    }
}
