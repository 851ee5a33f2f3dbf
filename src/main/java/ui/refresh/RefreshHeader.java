package ui.refresh;

import android.support.annotation.RestrictTo;

/**
 * 自动刷新头部扩展接口
 */
public interface RefreshHeader extends RefreshComponent {

    /**
     * 设置是否启用水平拖拽
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setHorizontalDragEnabled(boolean enabled);
}
