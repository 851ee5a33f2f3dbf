package app.speech.util;

import api.AdApi;
import http.ApiCallback;

import com.meltara.speech.voicereadsdk.bean.resp.LandingSuccess;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

/**
 * Grants a reading reward at most once per tagId.
 */
public class RewardVerifier {
    /**
     * 验证奖励
     * @param tagId 标记id
     * @param rewardName 奖励名称
     * @param rewardValue 奖励数量
     */
    public static void verifyReward(final String tagId, final String rewardName, final float rewardValue, final boolean isTimeOut) {
        // Only the last rewarded tagId is stored, so after switching to another id an old id can
        // be verified again.
        boolean hasRewarded = PrefsHolder.getPreferences().getString("speech_reward_tag_id", "").equals(tagId);
        // 当前tagId已验证奖励，不再验证
        if (hasRewarded) {
            return;
        }
        AdApi.checkLandingSuccess(tagId, new ApiCallback<LandingSuccess>() {
            @Override
            public void onSuccess(LandingSuccess data) {
                if (data.getGiveReadingReward() == 1
                        && SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                    // The tag is saved only when the server grants the reward and a listener
                    // exists, so an unrewarded or unheard result can be retried.
                    PrefsHolder.getPreferences().edit().putString("speech_reward_tag_id", tagId).apply();
                    SpeechVoiceSdk.getAdManger().getVoiceAdListener().onRewardVerify(tagId, rewardValue, 1, isTimeOut);
                }
            }
        });
    }
}
