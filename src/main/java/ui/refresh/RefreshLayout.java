/*
 * Fluent contract of a pull-to-refresh layout: most setters return the layout itself so calls can
 * be chained. animateSpinner returns the ValueAnimator it uses, and finishRefresh takes a delay
 * and a success flag.
 */
package ui.refresh;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import style.OnMultiListener;

/**
 * description ：RefreshLayout
 */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(@NonNull RefreshComponent header, int keep);

    RefreshLayout setOnMultiListener(@NonNull OnMultiListener listener);

    RefreshLayout setRefreshFooter(@NonNull RefreshComponent footer, boolean insert);

    RefreshLayout resetNoMoreData();

    ValueAnimator animateSpinner(int offset);

    RefreshLayout setFooterHeight(int footerHeight);

    @NonNull
    RefreshLayoutHost getLayout();

    @NonNull
    RefreshKernel getRefreshContent();

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout finishRefresh(int delayed, boolean success);
}
