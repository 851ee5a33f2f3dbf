/*
 * Card view for one feed item, inflated from a layout and styled from the push params: background
 * colour and corners, a cover image with rounded corners, a title, an optional watch count, and a
 * click that opens the item and hides the card. The card starts hidden; show makes it visible and
 * hides it again after the configured duration. create builds and binds in one call, because show
 * reads params and so needs bind to have run first.
 */
package push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.dpsdk_lite.R$id;
import com.bytedance.sdk.dp.dpsdk_lite.R$layout;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.core.view.DPRoundImageView;
import com.bytedance.sdk.dp.proguard.image.ImageLoader;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.FormatUtils;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import app.live.model.DrawItem;
import app.live.model.ImageInfo;
import stats.StatsTracker;
import config.AppConfig;
import dp.report.EventReporter;

class PushCardView extends FrameLayout {

    private String category;
    private DrawItem feed;
    private DPWidgetInnerPushParams params;
    private StatsTracker reporter;

    public PushCardView(@NonNull Context context) {
        super(context);
        inflateView();
    }

    /**
     * Uses the context from InnerManager, not a caller's, both to construct the view and to
     * inflate its layout.
     */
    public static PushCardView create(DPWidgetInnerPushParams params, DrawItem feed, String scene) {
        PushCardView cardView = new PushCardView(InnerManager.getContext());
        cardView.bind(feed, params, scene);
        return cardView;
    }

    private void inflateView() {
        inflate(InnerManager.getContext(), R$layout.ttdp_push_view, this);
    }

    private void bindViews() {
        // bind root layout
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R$id.ttdp_push_layout);
        // Any failure in this block, such as a background that is not a GradientDrawable or
        // missing radius values, is swallowed, and the layout keeps its default background.
        try {
            GradientDrawable gradientDrawable = (GradientDrawable) rootLayout.getBackground();
            // Radii are given in dp and converted one by one to pixels, keeping the array length;
            // GradientDrawable expects eight values, two for each corner.
            float[] radius = new float[params.mBackgroundRadius.length];
            for (int i = 0; i < params.mBackgroundRadius.length; i++) {
                float dp = params.mBackgroundRadius[i];
                float px = ScreenUtils.dp2px(dp);
                radius[i] = px;
            }
            gradientDrawable.setCornerRadii(radius);
            gradientDrawable.setColor(params.mBackgroundColor);
        } catch (Exception e) {
            // ignore
        }
        // bind cover image
        DPRoundImageView coverView = (DPRoundImageView) findViewById(R$id.ttdp_push_cover);
        // The cover comes from the cover image's url when there is one, otherwise from the first
        // entry of the cover list; with neither, url is still null when it reaches the loader.
        String url = null;
        if (null != feed.getCoverImage()) {
            url = feed.getCoverImage().getUrl();
        }
        if (null == url && null != feed.getCoverList() && !feed.getCoverList().isEmpty()) {
            url = ((ImageInfo) feed.getCoverList().get(0)).getUrl();
        }
        // RGB_565 stores each pixel in two bytes instead of four; the image is then fitted and
        // centre-cropped into the cover view.
        ImageLoader.with(InnerManager.getContext())
                .load(url)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .into(coverView);
        try {
            // Indices 0, 2, 4 and 6 are the first value of each corner pair in GradientDrawable
            // order (top-left, top-right, bottom-right, bottom-left); unlike the background, these
            // are cast to int with no dp conversion. All four reads happen before any setter, so
            // an array shorter than seven leaves every corner at its default.
            int topLeftRadius = (int) params.mImageRadius[0];
            int topRightRadius = (int) params.mImageRadius[2];
            int bottomRightRadius = (int) params.mImageRadius[4];
            int bottomLeftRadius = (int) params.mImageRadius[6];
            coverView.setCornerTopLeftRadius(topLeftRadius);
            coverView.setCornerTopRightRadius(topRightRadius);
            coverView.setCornerBottomRightRadius(bottomRightRadius);
            coverView.setCornerBottomLeftRadius(bottomLeftRadius);
        } catch (Exception e) {
            // ignore
        }
        // bind title
        TextView titleView = (TextView) findViewById(R$id.ttdp_push_title);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleView.setLayoutParams(titleParams);
        titleView.setText(feed.getTitle());
        titleView.setTextSize(params.mTitleTextSize);
        titleView.setTextColor(params.mTitleTextColor);
        if (null != params.mTitleTypeface) {
            titleView.setTypeface(params.mTitleTypeface);
        }
        // bind watch text
        TextView watchCountText = (TextView) findViewById(R$id.ttdp_push_watch_text);
        // The count is formatted by FormatUtils and followed by a fixed suffix; the text is always
        // set, and is only hidden when mShowWatch is false.
        String watchCountStr =  FormatUtils.formatCount(feed.getWatchCount(), 2) + "人看过";
        watchCountText.setText(watchCountStr);
        watchCountText.setTextSize(params.mWatchTextSize);
        watchCountText.setTextColor(params.mWatchTextColor);
        if (null != params.mWatchTypeface) {
            watchCountText.setTypeface(params.mWatchTypeface);
        }
        watchCountText.setVisibility(params.mShowWatch ? VISIBLE : GONE);
        // bind click
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen, reports the click twice (as a component event and
                // through the tracker), then stops any animation and hides the card at once.
                DPDrawPlayActivity.x(feed, AppConfig.getInstance().getPrimaryId(), AppConfig.getInstance()
                        .getSecondaryId(), params.mScene, params.mListener, params.mAdListener);
                EventReporter.reportClick("video_inner_push", params.mComponentPosition, params.mScene, feed, null);
                reportClick();
                clearAnimation();
                setVisibility(GONE);
            }
        });

        // The card stays hidden after binding until show is called.
        setVisibility(GONE);
    }

    private void reportClick() {
        if (null != reporter) {
            reporter.reportClick(params.mScene);
        }
    }

    /**
     * mShowDuration is the delay in milliseconds before the card hides itself; the hide still runs
     * if a click has already hidden the card.
     */
    public void show() {
        setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
                setVisibility(GONE);
            }
        }, params.mShowDuration);
    }

    public void bind(DrawItem feed, DPWidgetInnerPushParams params, String scene) {
        this.feed = feed;
        this.params = params;
        this.category = scene;
        // A new tracker is made on each bind, so binding again replaces it with one for the new
        // scene.
        this.reporter = new StatsTracker(null, category, "inapp_push", null);
        bindViews();
    }
}
