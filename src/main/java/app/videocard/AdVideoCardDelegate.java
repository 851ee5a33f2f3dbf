/*
 * Shows ad entries in the video card list. It matches AdItem data, inflates an ad layout sized
 * from the shared card size and the card height, and on bind asks AdManager for the host of the
 * configured slot, shows it and puts its view into the frame. cardParams must be set before
 * createView or bindView runs, because both read it without a null check. The static sCardSize is
 * shared by every instance and is updated by setCardSize and by either static size helper. A
 * failed ad is reported through adCallback as a click with a null item.
 */
package app.videocard;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.as.DelegateViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import ad.AdLayoutHelper;
import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;
import app.live.model.AdItem;
import recycler.ItemViewDelegate;

/**
 * Desc: 短视频共用广告
 */
class AdVideoCardDelegate extends ItemViewDelegate {

    private AdSlot adSlot;
    private DPWidgetVideoCardParams cardParams;
    private RecyclerView recyclerView;
    private VideoCardAdapter.ItemClickListener adCallback;
    /**
     * Static, so each instance and both static helpers read and write the same value; the last
     * nonzero size passed in wins.
     */
    private static int sCardSize;

    /**
     * Width is the ad height in dp times 0.56, truncated; for example a 180 dp height gives 100
     * dp. A zero cardSize keeps the stored sCardSize.
     */
    public static int getAdWidth(int cardSize, int cardHeight) {
        if (sCardSize != cardSize && cardSize != 0) {
            sCardSize = cardSize;
        }
        return (int) (getAdHeight(sCardSize, cardHeight) * 0.56);
    }

    /**
     * Returns dp, not px: it converts the pixel height from VideoCardDelegate.getCardHeight, which
     * gets the stored size as its first argument. A zero cardSize keeps the previous value.
     */
    public static int getAdHeight(int cardSize, int cardHeight) {
        if (sCardSize != cardSize && cardSize != 0) {
            sCardSize = cardSize;
        }
        return (ScreenUtils.px2dp(VideoCardDelegate.getCardHeight(sCardSize, cardHeight)));
    }

    @Override
    public boolean matches(Object data, int currentPosition) {
        return data instanceof AdItem;
    }

    @Override
    public Object createView() {
        View view = LayoutInflater.from(InnerManager.getContext())
                .inflate(R.layout.ttdp_item_video_card_ad, recyclerView, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            int width = getAdWidth(sCardSize, cardParams.mCardHeight);
            // Both helpers return dp, so each result is converted back to px before it goes into
            // the layout params.
            width = ScreenUtils.dp2px(width);
            int height = getAdHeight(sCardSize, cardParams.mCardHeight);
            height = ScreenUtils.dp2px(height);
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void bindView(DelegateViewHolder holder, Object data, int position) {
        FrameLayout adFrame = (FrameLayout) holder.view(R.id.ttdp_video_card_item_ad_frame);
        // setClipToOutline exists only from API 21, so older devices show the frame without
        // outline clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adFrame.setClipToOutline(true);
        }
        DrawItemHost host = AdManager.getInstance().getHost(adSlot);
        // With no host for the slot, the frame is left untouched, so a recycled holder keeps
        // whatever view it held before.
        if (host == null) {
            return;
        }
        showAd(holder, host, position);
        View ad = host.getAdView();
        if (ad != null) {
            // Clears the frame first so that a recycled holder never holds two ad views.
            adFrame.removeAllViews();
            adFrame.addView(ad);
            AdLayoutHelper.attach(adFrame);
        }
    }

    public void setCardSize(int cardSize) {
        sCardSize = cardSize;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCardParams(DPWidgetVideoCardParams cardParams) {
        this.cardParams = cardParams;
    }

    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setAdCallback(VideoCardAdapter.ItemClickListener callback) {
        this.adCallback = callback;
    }

    /**
     * Nothing is shown when cardParams has no activity, because host.show needs one.
     */
    private void showAd(DelegateViewHolder holder, DrawItemHost host, final int position) {
        if (host == null || holder == null) {
            return;
        }
        Activity activity = cardParams.mActivity;
        if (activity == null) {
            return;
        }
        host.show(activity, new DrawItemHost.InteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onError(int code, String message) {
                // Errors are forwarded as an item click with a null item and the bound position,
                // so the owner can tell which entry failed.
                if (adCallback != null) {
                    adCallback.onItemClick(null, position);
                }
            }
        });
    }

}
