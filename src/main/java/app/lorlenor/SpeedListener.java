package app.lorlenor;

/**
 * Listener type a {@link SpeedCollector} is given.
 */
public interface SpeedListener {
}
