package ads.bridge;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A Pangle express ad as an {@link adcore.AdItem}: hands the ad's render, show and click events to
 * the wrapper's forwarding listener, which passes them on to the item's listener.
 */
public class ExpressAdBase extends ExpressAdWrapper {
    public ExpressAdBase(TTNativeExpressAd ad, long id) {
        super(ad, id);
        if (ad != null) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    getForwardingListener().onAdClicked(view, ExpressAdBase.this);
                }

                @Override
                public void onAdShow(View view, int type) {
                    getForwardingListener().onAdShown(view, ExpressAdBase.this);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    getForwardingListener().onRenderFail(ExpressAdBase.this, msg, code);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    getForwardingListener().onRenderSuccess(ExpressAdBase.this, width, height);
                }
            });
        }
    }

    /** Renders the ad; the result comes to the item's ExpressAdListener. */
    public void render() {
        if (expressAd != null) {
            getForwardingListener().onRenderStart();
            expressAd.render();
        }
    }
}
