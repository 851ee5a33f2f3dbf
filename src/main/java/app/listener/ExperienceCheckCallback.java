/*
 * Processes the experience-check API response for a reward activity. Both success and error first
 * dismiss the activity's dialog. A passing result shows the reward dialog; a non-passing result
 * goes to handleCheckResult, and errors pass null there unless the error closes all activities.
 */
package app.listener;

import app.speech.util.AdActivityStack;
import app.speech.util.ToastUtils;
import com.meltara.speech.experience.BaseRewardActivity;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import http.ApiCallback;
import http.ApiError;

// CHECKSTYLE:OFF
public class ExperienceCheckCallback extends ApiCallback<ExperienceCheckResult> {

    public final BaseRewardActivity presenter;

    public ExperienceCheckCallback(BaseRewardActivity presentation) {
        this.presenter = presentation;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        ToastUtils.showToastFlagged(error.message, false);
        presenter.dismissDialog();
        // Error code 8013 closes every activity in the shared stack instead of sending a null
        // result to the activity; any other code passes null.
        if (error.code == 8013) {
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        } else {
            presenter.handleCheckResult(null);
        }
    }

    @Override
    public void onSuccess(ExperienceCheckResult result) {
        // Remaining seconds are stored before the branch, so the value is updated whether or not
        // the check passed.
        presenter.surplusSeconds = result.getNeedSecond();

        presenter.dismissDialog();
        if (result.isResult()) {
            presenter.showRewardDialog(result.getTipsSecond());
            return;
        }

        presenter.handleCheckResult(result);
    }
}
