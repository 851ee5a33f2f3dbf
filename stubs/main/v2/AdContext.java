// Stand-in for the reward SDK's ad helpers (context and account): the app context the Pangle stand-in holds, and no logged-in reward account.
package v2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppContextHolder;

public class AdContext {
    private static final Account ACCOUNT = new Account();

    public static Context getContext() {
        return TTAppContextHolder.getContext();
    }

    public static Account getAccount() {
        return ACCOUNT;
    }

    public static class Account {
        public long getUserId() {
            return 0;
        }
    }
}
