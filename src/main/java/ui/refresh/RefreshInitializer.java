/*
 * Callback that configures a refresh layout host, given the context it lives in.
 */
package ui.refresh;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 初始化监听器
 */
public interface RefreshInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshLayoutHost layout);
}
