package style;

import listener.CombinedListener;

/**
 * The one listener that takes all of the refresh layout's callbacks (see CombinedListener).
 */
public interface OnMultiListener extends CombinedListener {
}
