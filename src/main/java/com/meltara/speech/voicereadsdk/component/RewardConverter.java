package com.meltara.speech.voicereadsdk.component;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward shown for an ad step: the server's reward for the price (rewardMap, keyed by icpm),
 * as the host renames and re-amounts it (VoiceAdListener.getRewardInfo). Each (icpm, step) is asked
 * of the host once and kept, also across activity recreation.
 */
public class RewardConverter {
    private static final String STATE_KEY = "STATE_REWARD_CONVERTER";
    private static final Gson GSON = new Gson();
    private static final Map<String, AdReward> converted = new HashMap<>();

    public static AdReward getReward(Map<Float, AdReward> rewardMap, float icpm, int level, boolean multiple) {
        String key = icpm + "_" + level + "_" + multiple;
        AdReward known = converted.get(key);
        if (known != null) {
            return known;
        }
        AdReward base = rewardMap != null ? rewardMap.get(icpm) : null;
        AdReward reward = base != null ? new AdReward(icpm, base.rewardName, base.rewardCount) : new AdReward(icpm, "", 0);
        VoiceAdListener listener = SpeechVoiceSdk.getAdManger().getVoiceAdListener();
        if (listener != null) {
            AdReward renamed = listener.getRewardInfo(icpm, reward, level, multiple);
            if (renamed != null) {
                reward = renamed;
            }
        }
        converted.put(key, reward);
        return reward;
    }

    /** Forgets the rewards of the previous ad (a new ad is shown). */
    public static void reset() {
        converted.clear();
    }

    public static void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_KEY, GSON.toJson(converted));
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        String json = savedInstanceState.getString(STATE_KEY);
        if (json != null && converted.isEmpty()) {
            Map<String, AdReward> saved = GSON.fromJson(json, new TypeToken<Map<String, AdReward>>() {
            }.getType());
            if (saved != null) {
                converted.putAll(saved);
            }
        }
    }
}
