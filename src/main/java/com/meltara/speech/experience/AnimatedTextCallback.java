package com.meltara.speech.experience;

/**
 * Shows each value of a counting animation (the reward count counting up).
 */
public interface AnimatedTextCallback {
    void updateText(String text);
}
