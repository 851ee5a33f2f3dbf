/*
 * Watches touches on the browse task page without consuming them. A vertical move larger than the
 * system touch slop counts as a scroll: it notifies the activity, may finish the slide guide and
 * hides both slide hint views. On finger lift, onTouchReleased is called while
 * browseTimer.isCompleted(1) is still false. The previous touch position is kept in lastX and
 * lastY between events.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;

/**
 * 浏览任务页面滑动监听
 */
public class BrowseTouchListener implements View.OnTouchListener {

    public final SpeechVoiceBrowseWebViewActivity activity;

    /**
     * Supplies the scaled touch slop, the smallest distance in pixels that counts as a drag.
     */
    public ViewConfiguration viewConfiguration;
    /**
     * lastX and lastY hold the previous event's position, start at 0 and are updated at the end of
     * every onTouch call.
     */
    public float lastX;
    public float lastY;

    public BrowseTouchListener(SpeechVoiceBrowseWebViewActivity activity) {
        this.activity = activity;
        this.viewConfiguration = ViewConfiguration.get(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // disX holds the vertical distance since the last event and disY holds the horizontal
            // one, so the check below accepts vertical moves only.
            float disX = Math.abs(lastY - event.getY());
            float disY = Math.abs(lastX - event.getX());
            // 纵向滑动超过阈值时隐藏提示
            if (disX > disY && disX > viewConfiguration.getScaledTouchSlop()) {
                activity.onScrolled();
                // The slide guide is finished only when it is enabled (value 1), rewardState is
                // still 0 and browseTimer.isCompleted(1) is true.
                if (activity.browseConfig.isShowSlideGuide() == 1) {
                    if (activity.rewardState == 0 && activity.browseTimer.isCompleted(1)) {
                        activity.onSlideFinished();
                    }
                }
                activity.slideHintView.setVisibility(View.GONE);
                activity.slideHintTextView.setVisibility(View.GONE);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!activity.browseTimer.isCompleted(1)) {
                activity.onTouchReleased();
            }
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning false leaves the event to the view's own handling, so the page keeps
        // scrolling.
        return false;
    }
}
