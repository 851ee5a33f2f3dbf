/*
 * Holds a single mutable reference to a gesture guide view.
 */
package app.speech.util;

import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;

public class GestureGuideHolder {
    /**
     * 手势滑动引导图
     */
    public GestureGuideView gestureView;
}
