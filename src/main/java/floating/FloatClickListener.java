package floating;

import com.evsanix.xclxx.fview.FloatingMagnetView;

/**
 * Events of the floating button that {@link FloatMagnetHelper} shows: a tap, and the new position
 * after the user has dragged it (x, y = left and top margins in the content frame).
 */
public interface FloatClickListener {
    void onClick(FloatingMagnetView view);

    void onPositionChanged(int x, int y);
}
