package com.meltara.speech.experience;

/**
 * A playback whose position and speed a dialog pauses and restores.
 */
public interface ProgressPresenter {
    void onDialogDismissed();

    long getProgressPosition();

    void setProgressPosition(long position);

    void setSpeed(float speed);
}
