/*
 * Renders DrawItem video cards. Static helpers size the card from the card type and height, and
 * bindView loads the cover image at half the card size, sets the title and wires a dislike entry.
 * That entry is either a custom view supplied by the host listener or the default icon. Both paths
 * end in one callback that reports the dislike and posts a DislikeEvent. cardParams must be set
 * before createView or bindView, which read it without a null check. AdVideoCardDelegate also uses
 * getCardHeight to size ads.
 */
package app.videocard;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPVideoCardDislikeView;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.host.core.view.dislike.DislikeManager;
import com.bytedance.sdk.dp.proguard.as.DelegateViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.FormatUtils;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import java.util.List;

import event.DislikeEvent;
import app.live.model.DrawItem;
import app.live.model.ImageInfo;
import queue.EventBus;
import recycler.ItemViewDelegate;
import dp.report.EventParams;

/**
 * Desc: 短视频卡片条目
 */
class VideoCardDelegate extends ItemViewDelegate {

    private int cardType;
    private RecyclerView recyclerView;
    private DPWidgetVideoCardParams cardParams;
    private String scene;

    /**
     * Returns px. Type 3 with a positive height gives height divided by 1.3562753. Otherwise it is
     * the screen width divided by 2.586207 for type 2, or by 1.5182186 otherwise; a 1080 px screen
     * gives 417 for type 2.
     */
    public static int getCardWidth(int cardType, int cardHeight) {
        float factor = cardType == 2 ? 2.586207f : 1.5182186f;
        if (cardType == 3 && cardHeight > 0) {
            return (int) (getCardHeight(cardType, cardHeight) / 1.3562753f);
        }
        return (int) (ScreenUtils.getScreenWidth(InnerManager.getContext()) / factor);
    }

    /**
     * Type 3 with a positive height converts cardHeight from dp. For example, 200 dp at density 3
     * gives 600 px, and then a width of 442. The only cross-call with getCardWidth ends here.
     */
    public static int getCardHeight(int cardType, int cardHeight) {
        if (cardType == 3 && cardHeight > 0) {
            return ScreenUtils.dp2px(cardHeight);
        }
        return (int) (getCardWidth(cardType, cardHeight) * 1.3562753f);
    }

    @Override
    public boolean matches(Object data, int currentPosition) {
        return data instanceof DrawItem;
    }

    @Override
    public Object createView() {
        View view = LayoutInflater.from(InnerManager.getContext())
                .inflate(R.layout.ttdp_video_card_item, recyclerView, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            int width = getCardWidth(cardType, cardParams.mCardHeight);
            int height = getCardHeight(cardType, cardParams.mCardHeight);
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void bindView(DelegateViewHolder holder, Object data, final int position) {
        if (holder == null || !(data instanceof DrawItem)) {
            return;
        }
        final DrawItem item = (DrawItem) data;
        List<ImageInfo> imageList = item.getImageList();
        String url = null;
        // Uses the first image's URL; with no images, a null URL is passed to putImage.
        if (imageList != null && !item.getImageList().isEmpty()) {
            url = item.getImageList().get(0).getUrl();
        }
        // The image is requested at half the card size, for example 355 by 482 for a 711 by 964
        // card.
        holder.putImage(R.id.ttdp_video_card_item_iv, url,
                getCardWidth(cardType, cardParams.mCardHeight) / 2,
                getCardHeight(cardType, cardParams.mCardHeight) / 2);
        holder.putText(R.id.ttdp_video_card_item_tv, FormatUtils.ellipsize(item.getTitle(), 24));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL
                && cardType == 1) {
            TextView titleTv = (TextView) holder.itemView.findViewById(R.id.ttdp_video_card_item_tv);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    holder.itemView.getResources()
                            .getDimension(R.dimen.ttdp_video_card_text_size_xl));
        }
        final RelativeLayout dislike = (RelativeLayout) holder.view(R.id.ttdp_rl_dislike_container);
        // A custom dislike view is used only if the host listener exists and returns one.
        // Otherwise the default icon is shown.
        DPVideoCardDislikeView customDislike = cardParams.mListener != null ?
                cardParams.mListener.getVideoCardDislikeView() : null;
        View vDislikeView = customDislike != null ? customDislike.getDislikeView() : null;
        final View dislikeIcon = holder.view(R.id.ttdp_item_dislike);
        final DPVideoCardDislikeView dislikeHandler = customDislike;
        // Shared by the custom and default paths. It reports the dislike with this item and
        // position, then posts a DislikeEvent carrying the item.
        final DPVideoCardDislikeView.DislikeCallback callback = new DPVideoCardDislikeView.DislikeCallback() {
            @Override
            public void onDislike() {
                DislikeEvent event = new DislikeEvent();
                event.setDrawItem(item);
                EventParams.reportRtDislike(scene, cardParams.mScene, null, item, 3, position, "list");
                EventBus.getDefault().post(event);
            }
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // a custom dislike view handles the click first; otherwise the default dislike window opens
                if (dislikeHandler != null && dislikeHandler.showDislikeWindow(view, callback)) {
                    return;
                }
                // The default dislike window needs an activity, so the click is ignored without
                // one.
                if (cardParams == null || cardParams.mActivity == null) {
                    return;
                }
                DislikeManager.getInstance().show(cardParams.mActivity, dislikeIcon, new DPDislikeRelativeLayout.DislikeListener() {
                    @Override
                    public void call() {
                        callback.onDislike();
                    }
                });
            }
        };
        if (vDislikeView != null) {
            dislikeIcon.setVisibility(View.GONE);
            dislike.setVisibility(View.VISIBLE);
            // Clears the container so that rebinding a recycled holder leaves only one custom view
            // in it.
            dislike.removeAllViews();
            // A view can have only one parent, and addView throws if it already has one, so it is
            // first detached from any previous container.
            if (vDislikeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) vDislikeView.getParent()).removeView(vDislikeView);
            }
            dislike.addView(vDislikeView);
            vDislikeView.setOnClickListener(clickListener);
        } else {
            dislikeIcon.setVisibility(View.VISIBLE);
            dislikeIcon.setOnClickListener(clickListener);
            dislike.setVisibility(View.GONE);
            // Enlarges the small icon's touch area by 10 dp.
            ScreenUtils.expandTouchArea(dislikeIcon, ScreenUtils.dp2px(10.0f));
        }
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCardParams(DPWidgetVideoCardParams cardParams) {
        this.cardParams = cardParams;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

}
