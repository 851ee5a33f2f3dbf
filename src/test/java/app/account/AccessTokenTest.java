package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.dp.SdkStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.core.ResultListener;
import app.net.model.UserProfileResponse;
import app.social.UserProfileApi;
import backend.ReplacementServer;
import host.Screens;

/** The content SDK's start fetches this install's access token, which the signed calls carry; a token the server refuses is fetched anew. */
@RunWith(RobolectricTestRunner.class)
public class AccessTokenTest {

    /** The profile call's answer: the avatar url (the server names it by the caller's token), or "fail code msg". */
    private static String profile() {
        AtomicReference<String> answer = new AtomicReference<>();
        UserProfileApi.fetchUserProfile(new ResultListener<UserProfileResponse>() {
            @Override
            public void onSuccess(UserProfileResponse data) {
                answer.set(data.getAvatar());
            }

            @Override
            public void onFailure(int code, String msg, UserProfileResponse data) {
                answer.set("fail " + code + " " + msg);
            }
        });
        Screens.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void theStartFetchesTheTokenTheSignedCallsCarry() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        Application app = RuntimeEnvironment.getApplication();
        int served = server.log.size();
        SdkStart.start(app);
        String token = AccountManager.getInstance().getAccessToken();
        assertFalse(token.isEmpty());
        assertTrue(server.log.subList(served, server.log.size()).contains("POST /dp/api/token"));
        assertTrue(profile().endsWith("/avatar/" + token + ".png"));

        // a token the server did not issue is refused (code 1) and the device's token is fetched again
        app.getSharedPreferences("ttdp_account", Context.MODE_PRIVATE).edit().putString("access_token", "stale").apply();
        assertEquals("fail 1 access_token验证失败", profile());
        Screens.waitFor(() -> token.equals(AccountManager.getInstance().getAccessToken()));
        assertTrue(profile().endsWith("/avatar/" + token + ".png"));
    }
}
