/*
 * Abstract receiver of text-selection events. The event is one of the sequential codes 0 to 8
 * below, not a bit flag, and arrives with the affected text.
 */
package glue;

import androidx.annotation.Keep;

@Keep
public abstract class TextSelectionHandler {
  public static final int COPY = 0;
  public static final int CUT = 1;
  public static final int PASTE = 2;
  public static final int SELECT_ALL = 3;
  public static final int SHARE = 4;
  public static final int WEB_SEARCH = 5;
  public static final int PASTE_AS_PLAIN_TEXT = 6;
  public static final int ON_SHOW = 7;
  public static final int ON_DESTROY = 8;

  public abstract void onTextSelectedEvent(int event, String text);
}
