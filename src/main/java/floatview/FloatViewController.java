package floatview;

import android.view.View;

/** One floating reward view over a page. */
public interface FloatViewController {

    interface Callback {
    }

    View getView();

    void setCallback(Callback callback);

    /** The page now shows another position. */
    void onPageSelected(int position);
}
