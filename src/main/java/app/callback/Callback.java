package app.callback;

/**
 * A callback handed through {@link app.func.Wrappers}.
 */
public interface Callback<T> {
}
