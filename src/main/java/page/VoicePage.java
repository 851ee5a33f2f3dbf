package page;

/**
 * One step of an ad page's flow (play the intro, read the slogan, route to the next page...). The
 * flow ({@link PageConfigContainer}) starts a step with {@link #start}; the step calls
 * {@link VoicePageCallback#next()} when it is done. A step overrides the entry it needs: start,
 * onAction, onStart or prepare (each one calls the next by default).
 */
public interface VoicePage {
    interface VoicePageCallback {
        /** The current step is done: start the next one. */
        void next();
    }

    default void start(VoicePageCallback callback) {
        onAction(callback);
    }

    default void onAction(VoicePageCallback callback) {
        onStart(callback);
    }

    default void onStart(VoicePageCallback callback) {
        prepare(callback);
    }

    default void prepare(VoicePageCallback callback) {
        callback.next();
    }

    /** Starts the step's own work again (the page came back to the front). */
    default void start() {
    }

    default void replay() {
        resume();
    }

    default void pause() {
    }

    default void resume() {
    }

    default void stop() {
    }

    default void release() {
        stop();
    }
}
