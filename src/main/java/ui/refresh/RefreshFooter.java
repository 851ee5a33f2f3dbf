package ui.refresh;

/**
 * 自动刷新尾部扩展接口
 */
public interface RefreshFooter extends RefreshComponent {
}
