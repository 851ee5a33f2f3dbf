package ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import app.util.AppUtils;
import prefs.PrefsStore;

/**
 * A native (feed) express ad from the Pangle mediation slot, shown in a container the width of the
 * screen (reward dialog, lottery, Mine tab).
 */
public class NativeFeedAd {
    private final Context context;
    private TTNativeExpressAd ad;
    private LinearLayout container;

    public NativeFeedAd(Context context) {
        this.context = context;
    }

    /** Loads one ad and puts its view into the container once it has rendered. */
    public void attachTo(LinearLayout container) {
        if (container == null) {
            return;
        }
        this.container = container;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AdSlot slot = new AdSlot.Builder()
                .setCodeId("YOUR_NATIVE_CODE_ID")
                .setExpressViewAcceptedSize(dm.widthPixels / dm.density, 0)
                .setImageAcceptedSize(dm.widthPixels, 0)
                .setAdCount(1)
                .build();
        AdSdkHolder.getAdManager().createAdNative(context).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || NativeFeedAd.this.container == null) {
                    return;
                }
                ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // A pending Baidu native marker becomes a "sdkName|ecpm|millis" record for
                        // the Baidu adapter's next request.
                        PrefsStore prefs = PrefsStore.getInstance(context);
                        if (ad != null && !AppUtils.isEmpty(prefs.getString("BaiduCustomerNativeBindding"))) {
                            prefs.delete("BaiduCustomerNativeBindding");
                            prefs.putString("BaiduCustomerNative", ad.getMediationManager().getShowEcpm().getSdkName() + "|" + ad.getMediationManager().getShowEcpm().getEcpm() + "|" + System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LinearLayout box = NativeFeedAd.this.container;
                        if (box == null || view == null) {
                            return;
                        }
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        box.removeAllViews();
                        box.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        box.setVisibility(View.VISIBLE);
                    }
                });
                ad.render();
            }
        });
    }

    public void destroyAd() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
