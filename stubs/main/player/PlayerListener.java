/*
 * Stand-in for the video player plug-in's playback callback (not served by any registry): what a
 * player view tells its page.
 */
package player;

public interface PlayerListener {
    void onPrepared();

    void onStart();

    void onBuffer(int percent, int duration);

    void onProgress(long position);

    void onError(int code, String message, Throwable throwable);

    void onComplete();

    /** -42 paused, -41 playing again. */
    void onPlayStateChanged(int code, int percent);
}
