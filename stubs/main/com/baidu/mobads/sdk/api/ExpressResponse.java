/* Stand-in for Baidu mobads ExpressResponse: one plain express (template) native ad. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.PlainAd;

public class ExpressResponse {
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    private final Context context;
    private ExpressInteractionListener listener;
    private View view;

    ExpressResponse(Context context) {
        this.context = context;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public String getECPMLevel() {
        return PlainAd.ECPM;
    }

    public void render() {
        view = PlainAd.view(context, "百度信息流", () -> {
            if (listener != null) listener.onAdClick();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onAdExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        PlainAd.post(() -> {
            if (listener != null) listener.onAdRenderSuccess(view, -1, -2);
        });
    }

    public View getExpressAdView() {
        return view;
    }
}
