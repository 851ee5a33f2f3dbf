/*
 * Abstract hook for a text-selection action menu. Callers disable built-in items by flag and add
 * titled items, each with a listener and an optional order.
 */
package glue;

import androidx.annotation.Keep;

import com.bytedance.lynx.webview.glue.TextSelectedEventListener;

@Keep
public abstract class ActionModeMenu {
  /**
   * Each item flag is a distinct power of two, so several flags can be OR-combined into one
   * disabledItems mask; MENU_ITEM_NONE is the empty mask.
   */
  public static final int MENU_ITEM_NONE = 0;
  public static final int MENU_ITEM_SHARE = 1;
  public static final int MENU_ITEM_WEB_SEARCH = 1 << 1;
  public static final int MENU_ITEM_SELECT_ALL = 1 << 2;
  public static final int MENU_ITEM_COPY = 1 << 4;
  public static final int MENU_ITEM_PROCESS_TEXT = 1 << 3;

  public abstract void setDisabledActionModeMenuItems(int disabledItems);

  public abstract void addActionModeMenuItem(String title, TextSelectedEventListener listener);

  public abstract void addActionModeMenuItem(String title, TextSelectedEventListener listener, int order);

  public abstract void addActionModeMenuItem(String title, Object listener, int order);
}
