/* Stand-in for Baidu mobads BaiduNativeManager: fills each express request with one plain ad. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adstub.PlainAd;

public class BaiduNativeManager {
    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNoAd(int code, String message);

        void onNativeFail(int code, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final Context context;
    private final String slotId;

    public BaiduNativeManager(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        PlainAd.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                listener.onNoAd(3040009, "no ad for an empty slot id");
                return;
            }
            listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context)));
        });
    }
}
