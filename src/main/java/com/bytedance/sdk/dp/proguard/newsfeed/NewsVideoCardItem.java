/*
 * Feed row that hosts a video card widget, which loads asynchronously. bind clears the container,
 * tags it with the item and hides the title. While no card has loaded, bind starts a load through
 * NewsVideoCardLoader; once one has, bind reattaches the cached card. attachCard adds the card
 * only if the row is not detached, the container is still tagged with this item and the card
 * exists. This stops a load that finishes late from filling a row that was unbound or rebound.
 * unbind marks the row detached and takes the card view out. pause and resume pass through to the
 * card.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.LG;

import cardparams.VideoCardParamsHelper;
import app.live.model.DrawItem;
import app.videocard.NewsVideoCard;
import app.videocard.NewsVideoCardLoader;
import dp.report.FeedExposureTracker.VideoProgressCallback;

/**
 * 视频卡片
 */
class NewsVideoCardItem extends NewsItemHolder<DrawItem> {

    /**
     * Set only in the success callback. Whether it is null decides if bind loads again or
     * reattaches.
     */
    private NewsVideoCard cardView;
    private NewsVideoCardLoader cardLoader;

    private FrameLayout container;
    private View titleLayout;

    /**
     * Set by unbind and cleared by bind. It keeps a late load result from attaching the card.
     */
    private boolean detached = false;

    public NewsVideoCardItem(DrawItem item) {
        super(item);
    }

    private void attachCard() {
        if (detached) {
            return;
        }
        // Compares object identity with the tag set in bind. If the container now belongs to
        // another item, the card is not added there.
        if (container.getTag() != item) {
            return;
        }
        if (cardView == null) {
            return;
        }
        container.addView(cardView.getView());
        // The title stays hidden from bind until the card is actually in the container.
        titleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_news_item_video_card;
    }

    @Override
    public void bind(ItemViewHolder holder) {
        LG.d("NewsVideoCardView", "load video card start");
        detached = false;
        container = holder.getView(R.id.ttdp_container);
        titleLayout = holder.getView(R.id.ttdp_title_layout);
        container.setTag(item);
        // Clears whatever an earlier item left in this container, including its card view.
        container.removeAllViews();
        titleLayout.setVisibility(View.GONE);
        if (cardView == null) {
            DPWidgetVideoCardParams cardParams = DPWidgetVideoCardParams.obtain()
                    .hideTitle(true);
            // The dislike listener needs callback.getActivity(), so it is registered only when
            // there is a callback. Its onSelected does nothing.
            if (callback != null) {
                DPWidgetVideoCardParams.IDislikeListener dislikeListener = new DPWidgetVideoCardParams.IDislikeListener() {
                    @Override
                    public void onSelected(String s) {
                    }
                };
                cardParams.dislikeListener(callback.getActivity(), dislikeListener);
            }
            VideoCardParamsHelper.applyDefaults(cardParams);
            cardLoader = NewsVideoCardLoader.create();
            cardLoader.loadWithScene(channel, cardParams, new IDPWidgetFactory.Callback() {
                @Override
                public void onError(int code, String msg) {
                    LG.d("NewsVideoCardView", "load video card error");
                }

                @Override
                public void onSuccess(IDPElement element) {
                    LG.d("NewsVideoCardView", "load video card success");
                    // Any other element type is ignored. cardView then stays null, so the next
                    // bind starts a new load.
                    if (element instanceof NewsVideoCard) {
                        cardView = (NewsVideoCard) element;
                        attachCard();
                    }
                }
            }, ((DrawItem) item).getVideoCardInfo(), 4, new VideoProgressCallback() {
                @Override
                public void onStayRecorded(@Nullable DrawItem item, long duration, long position) {
                    // callback may be absent, as in the dislike branch above.
                    if (callback != null) {
                        callback.onVideoProgress(item, duration, position);
                    }
                }

                @Override
                public void onItemHidden(@Nullable Object o, int i) {

                }

                @Override
                public void onItemShown(@Nullable Object o, int i) {

                }
            });
        } else {
            attachCard();
        }
    }

    @Override
    public void unbind(ItemViewHolder holder) {
        super.unbind(holder);
        // If a load finishes after this, it still sets cardView, but attachCard returns early. The
        // next bind reattaches the card.
        detached = true;
        if (container != null && cardView != null) {
            container.removeView(cardView.getView());
        }
    }

    /**
     * pause and resume do nothing until a card has loaded.
     */
    public void pause() {
        if (cardView != null) {
            cardView.pauseVideo();
        }
    }

    public void resume() {
        if (cardView != null) {
            cardView.resumeVideo();
        }
    }
}
