package app.http;

/** A reply: its HTTP status and its body. */
public class HttpResponse2<T> {

    public final int code;
    public final T body;

    public HttpResponse2(int code, T body) {
        this.code = code;
        this.body = body;
    }
}
