package com.evsanix.xclxx.adn.baidu;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * One Baidu express (template) ad as a mediation native ad: it renders its own view and reports
 * render, exposure and clicks back to mediation.
 */
public class BaiduNativeExpressAd extends MediationCustomNativeAd {
    private final ExpressResponse response;

    public BaiduNativeExpressAd(Context context, AdSlot adSlot, ExpressResponse response) {
        this.response = response;
        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                callAdClick();
            }

            @Override
            public void onAdExposed() {
                callAdShow();
            }

            @Override
            public void onAdRenderFail(View view, String reason, int code) {
                callRenderFail(view, code, reason);
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                callRenderSuccess(width, height);
            }

            @Override
            public void onAdUnionClick() {
            }
        });
    }

    @Override
    public void render() {
        response.render();
    }

    @Override
    public View getExpressView() {
        return response.getExpressAdView();
    }
}
