package com.meltara.speech.experience;

/**
 * A page with an increased-reward countdown that starts once the reward animation has ended.
 */
public interface RewardCountDownPage {
    void showContent(boolean show);

    void startCountDown();
}
