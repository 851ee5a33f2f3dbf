package reward;

import android.app.Activity;
import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import java.util.Collections;

import api.ApiManager;
import app.speech.util.AdActivityStack;
import app.speech.util.ToastUtils;
import http.ApiObserver;
import http.RequestBodyHelper;
import tracking.EventTracker;

/** The user gives up a reward task: the server is told, the sound stops and the ad's pages close. */
public class RewardGiveUpManager {
    public static class Holder {
        public static final RewardGiveUpManager INSTANCE = new RewardGiveUpManager();
    }

    public void giveUp(Activity activity, String tagId, String message, IAudioStrategy audioStrategy) {
        if (audioStrategy != null) {
            audioStrategy.release(activity);
        }
        ApiManager.ApiSingleton.INSTANCE.service.report("giveUp", RequestBodyHelper.build("tagId", tagId)).enqueue(new ApiObserver<>());
        EventTracker.track("reward_give_up", Collections.singletonMap("tagId", tagId));
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }
}
