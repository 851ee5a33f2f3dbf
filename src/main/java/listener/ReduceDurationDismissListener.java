package listener;

import android.content.DialogInterface;

import com.meltara.speech.experience.MultipleRewardActivity;

/** The "time reduced" notice closed: the experience guide follows. */
public class ReduceDurationDismissListener implements DialogInterface.OnDismissListener {
    private final MultipleRewardActivity activity;

    public ReduceDurationDismissListener(MultipleRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.showExperienceGuide();
        }
    }
}
