/*
 * Decides, for a given refresh layout host, whether pull-up load-more is currently enabled.
 */
package ui.refresh;

import android.support.annotation.NonNull;

/**
 * 上拉加载更多的检测器
 */
public interface LoadMoreChecker {
    boolean isEnabled(@NonNull RefreshLayoutHost layout);
}
