/*
 * Factory that builds the footer component for a given refresh layout host and context.
 */
package ui.refresh;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * footer 创建接口监听器
 */
public interface RefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayoutHost layout);
}
