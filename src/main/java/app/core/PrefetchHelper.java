/*
 * Starts background prefetches by type, using counters shared across the whole process. Only type
 * 1 is handled: it requests account data and passes a successful response to AccountManager. Any
 * other type does nothing.
 */
package app.core;

import android.support.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.account.AccountManager;
import k5.AccountApi;

public class PrefetchHelper {

    /**
     * Counts every request started for the life of the process and is never reset. Failed requests
     * count toward the limit too: the check allows counts 0 through 9, so ten requests in total.
     */
    private static AtomicInteger requestCount = new AtomicInteger(0);
    private static AtomicBoolean loading = new AtomicBoolean(false);

    public static void prefetch(int type) {
        switch (type) {
            case 1:
                // one request at a time, at most ten in total
                if (!loading.get() && requestCount.get() <= 9) {
                    requestCount.incrementAndGet();
                    loading.set(true);
                    AccountApi.request(new ResultListener<ResponseModel>() {
                        @Override
                        public void onSuccess(ResponseModel responseModel) {
                            loading.set(false);
                            AccountManager.getInstance().update(responseModel);
                        }

                        @Override
                        public void onFailure(int i, String s, @Nullable ResponseModel responseModel) {
                            // Failure only clears the in-flight flag, so the next prefetch(1) call
                            // can try again if the limit allows.
                            loading.set(false);
                        }
                    });
                }
                break;
        }
    }
}
