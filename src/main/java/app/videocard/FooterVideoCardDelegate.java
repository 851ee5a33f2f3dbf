/*
 * Load-more footer that shows a hint text and a refresh progress view, both driven by
 * SwipeProgressEvent from the global EventBus. bindView stores the footer's views in fields,
 * resets the state, registers progressListener and adds an attach-state listener. That listener
 * registers progressListener again on attach and unregisters it on detach. Because the fields hold
 * only the most recently bound footer, progress events always update that footer.
 */
package app.videocard;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.videocard.DPRVideoCardRefreshView;
import com.bytedance.sdk.dp.proguard.as.DelegateViewHolder;

import event.SwipeProgressEvent;
import app.live.model.LoadMoreItem;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import recycler.ItemViewDelegate;

/**
 * Desc: 短视频共用尾部
 */
class FooterVideoCardDelegate extends ItemViewDelegate {

    private int cardType;
    private TextView footerText;
    private DPRVideoCardRefreshView refreshView;
    /**
     * True once the progress has passed the 0.5 threshold, so the scale animation plays only once
     * each time the threshold is crossed.
     */
    private boolean loading;

    @Override
    public boolean matches(Object data, int currentPosition) {
        return data instanceof LoadMoreItem;
    }

    @Override
    public Object createView() {
        // Returns a layout resource id rather than an inflated view.
        return R.layout.ttdp_video_card_item_footer;
    }

    @Override
    public void bindView(DelegateViewHolder holder, Object data, int currentPosition) {
        if (holder == null) {
            return;
        }
        footerText = (TextView) holder.view(R.id.ttdp_video_card_footer_text);
        refreshView = (DPRVideoCardRefreshView) holder.view(R.id.ttdp_video_card_footer_load_view);
        footerText.setText(R.string.ttdp_video_card_load_text);
        // Resets the state so that a rebound footer starts below the threshold with the load text.
        loading = false;
        // The text is enlarged to 1.3 times its dimension only for the XL font style on card type
        // 1.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL
                && cardType == 1) {
            Resources res = holder.itemView.getContext().getResources();
            holder.setTextSizePx(R.id.ttdp_video_card_footer_text,
                    res.getDimension(R.dimen.ttdp_video_card_load_text_size) * 1.3f);
        }
        // Each listener is removed before it is added. For the attach listener this stops repeated
        // binds of the same holder from adding it twice.
        EventBus.getDefault().unregister(progressListener);
        EventBus.getDefault().register(progressListener);
        holder.itemView.removeOnAttachStateChangeListener(attachListener);
        holder.itemView.addOnAttachStateChangeListener(attachListener);
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    private EventListener2 progressListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event task) {
            if (task instanceof SwipeProgressEvent) {
                SwipeProgressEvent event = (SwipeProgressEvent) task;
                float progress = event.getProgress();
                // Clamps the progress, so a drag of 1.4 still sets the progress view to 1.
                if (progress > 1) {
                    progress = 1;
                }
                refreshView.setProgress(progress);
                // At 0.6 the text switches and the animation plays once; further events at 0.7
                // return early. Dropping to 0.3 restores the load text and re-arms the animation.
                if (progress >= 0.5f) {
                    footerText.setText(R.string.ttdp_video_card_refresh_text);
                    if (loading) {
                        return;
                    }
                    playScaleAnimation();
                    loading = true;
                } else {
                    footerText.setText(R.string.ttdp_video_card_load_text);
                    loading = false;
                }
            }
        }
    };

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Reacts only when the attached view holds the text view stored in the fields. An
            // older footer's attach or detach therefore cannot change the registration made for
            // the current one.
            if (footerText != null && v.findViewById(R.id.ttdp_video_card_footer_text) == footerText) {
                EventBus.getDefault().unregister(progressListener);
                EventBus.getDefault().register(progressListener);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (footerText != null && v.findViewById(R.id.ttdp_video_card_footer_text) == footerText) {
                EventBus.getDefault().unregister(progressListener);
            }
        }
    };

    private void playScaleAnimation() {
        // Scales the text from 1 to 1.1 around its centre over 200 ms at a linear rate; without
        // fillAfter, it then snaps back to normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                footerText.getWidth() / 2f, footerText.getHeight() / 2f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        footerText.startAnimation(scaleAnimation);
    }

}
