package dialog;

import android.animation.ValueAnimator;

import app.dialog.ExperienceGuideDialog;

/** Counts the guide's remaining experience seconds down to the server's value. */
public class SurplusSecondsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ExperienceGuideDialog dialog;

    public SurplusSecondsUpdateListener(ExperienceGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int seconds = (int) animation.getAnimatedValue();
        dialog.surplusSeconds = seconds;
        if (dialog.pageInfo != null && dialog.pageInfo.getExperienceGuide() != null) {
            dialog.updateProgress(dialog.pageInfo.getExperienceGuide().getButton(), seconds);
        }
    }
}
