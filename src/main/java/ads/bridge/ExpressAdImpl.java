/*
 * Passes a TTNativeExpressAd and id straight to ExpressAdBase, and provides a DislikeListener
 * whose show and cancel callbacks do nothing.
 */
package ads.bridge;

import adcore.AdItem.DislikeListener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressAdImpl extends ExpressAdBase {
    public ExpressAdImpl(TTNativeExpressAd ad, long id) {
        super(ad, id);
    }

    public static class EmptyDislikeListener implements DislikeListener {

        @Override
        public void onShow() {

        }

        @Override
        public void onCancel() {

        }
    }


}
