package app.callback;

import app.http.HttpRequest;
import app.http.HttpResponse2;

/**
 * Result of an {@link HttpRequest}. A failure arrives at onFailure, which by default hands it to
 * onError (the name some callers implement).
 */
public abstract class StringCallback<T> {

    public abstract void onResponse(HttpRequest request, HttpResponse2<T> response);

    public void onFailure(HttpRequest request, int code, String msg, Throwable error) {
        onError(request, code, msg, error);
    }

    public void onError(HttpRequest request, int code, String msg, Throwable error) {
    }
}
