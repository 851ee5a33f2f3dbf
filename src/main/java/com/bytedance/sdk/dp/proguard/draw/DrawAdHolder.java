/*
 * Shows an ad as a small card with its source, title and description, plus an animated enter-live
 * button, and hands those views out for animation and click handling. bindAdContent must run
 * first, because it looks up and caches the views that hideAd and both getters use; before that,
 * the fields are null.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bytedance.sdk.dp.dpsdk_lite.R;

import ad.DrawItemHost;

import java.util.ArrayList;
import java.util.List;

class DrawAdHolder extends BaseAdHolder {

    private View cardLayout;
    private View liveButton;
    private TextView liveButtonText;

    public DrawAdHolder(View rootView, DrawItemHost host) {
        super(rootView, host);
    }

    @Override
    public void onProgress(long currentPosition, long duration) {

    }

    @Override
    public void bindAdContent() {
        // The card is looked up again on each bind and kept in a field so hideAd and the view-list
        // getters can reach it later.
        cardLayout = rootView.findViewById(R.id.ttdp_draw_item_video_ad_small_card1_layout);
        TextView sourceView = cardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source);
        // The source gets a leading at-sign, for example source "news" is shown as "@news".
        sourceView.setText(String.format("@%s", host.getSource()));
        TextView descView = cardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        descView.setText(formatDescription(cardLayout.getContext(), host.getTitle(), host.getDescription()));
        cardLayout.setVisibility(View.VISIBLE);

        liveButton = rootView.findViewById(R.id.ttdp_draw_item_ad_enter_live_btn);
        liveButtonText = liveButton.findViewById(R.id.ttdp_draw_item_ad_enter_live_tv);
        View innerStroke = liveButton.findViewById(R.id.ttdp_draw_item_ad_inner_stroke);
        View outerStroke = liveButton.findViewById(R.id.ttdp_draw_item_ad_outer_stroke);
        // Each stroke view gets its own freshly loaded animation, started as soon as the button is
        // bound.
        innerStroke.startAnimation(AnimationUtils.loadAnimation(liveButton.getContext(), R.anim.ttdp_enter_live_btn_inner_stroke));
        outerStroke.startAnimation(AnimationUtils.loadAnimation(liveButton.getContext(), R.anim.ttdp_enter_live_btn_outer_stroke));
        liveButton.setBackgroundColor(Color.parseColor("#10000000"));
        liveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAd() {
        // cardLayout is null until bindAdContent has run, so hiding before a bind does nothing;
        // both views are set in the same bind, so checking the card also covers the button.
        if (cardLayout != null) {
            cardLayout.setVisibility(View.GONE);
            liveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public List<View> getAnimatedViews() {
        List<View> views = new ArrayList<>();
        views.add(cardLayout);
        return views;
    }

    @Override
    public List<View> getClickableViews() {
        // Clicks are registered on the whole card and on the button's text view only, not on the
        // button frame that holds the strokes.
        List<View> views = new ArrayList<>();
        views.add(cardLayout);
        views.add(liveButtonText);
        return views;
    }
}
