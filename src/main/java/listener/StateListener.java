/*
 * Single callback receiving two boolean flags whenever a state changes.
 */
package listener;

public interface StateListener {
    void onStateChanged(boolean playWhenReady, boolean playbackState);
}
