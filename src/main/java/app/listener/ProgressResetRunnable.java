package app.listener;

import com.meltara.speech.experience.ProgressPresenter;

/**
 * When run, it re-applies the presenter's current progress position and sets playback speed back
 * to 1.0.
 */
public class ProgressResetRunnable implements Runnable {
    public final ProgressPresenter presenter;

    public ProgressResetRunnable(ProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.setProgressPosition(presenter.getProgressPosition());
        presenter.setSpeed(1.0F);
    }
}
