package listener;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.adapter.DuplicatesExcludeAdapter;

/** The first answer's hint faded out: it is hidden. */
public class FadeOutListener implements Animation.AnimationListener {
    private final DuplicatesExcludeAdapter adapter;

    public FadeOutListener(DuplicatesExcludeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (adapter.firstItemView != null) {
            adapter.firstItemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
