package http;

/** A callback for calls whose reply nobody reads (reports). */
public class ApiObserver<T> extends ApiCallback<T> {
    @Override
    public void onSuccess(T data) {
    }
}
