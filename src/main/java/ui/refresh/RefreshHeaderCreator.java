/*
 * Factory that builds the header component for a given refresh layout host and context.
 */
package ui.refresh;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 自动刷新头部的创建接口监听器
 */
public interface RefreshHeaderCreator {
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayoutHost layout);
}
