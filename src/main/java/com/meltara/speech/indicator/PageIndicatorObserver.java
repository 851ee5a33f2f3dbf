/*
 * Forwards adapter data-set change notifications to a page indicator so it refreshes its state
 * whenever the observed RecyclerView adapter reports a change.
 */
package com.meltara.speech.indicator;

import android.support.v7.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

public class PageIndicatorObserver extends RecyclerView.AdapterDataObserver {

    public final PageIndicatorView indicatorView;

    public PageIndicatorObserver(PageIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        indicatorView.updateState();
    }

}
