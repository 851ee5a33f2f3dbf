package http;

/** A callback for calls whose reply nobody reads. */
public class EmptyCallback<T> extends ApiObserver<T> {
}
