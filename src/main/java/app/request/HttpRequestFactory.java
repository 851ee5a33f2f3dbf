package app.request;

import app.http.request.PostRequest;

/** Makes the content module's requests. */
public final class HttpRequestFactory {

    private static final HttpRequestFactory INSTANCE = new HttpRequestFactory();

    private HttpRequestFactory() {
    }

    public static HttpRequestFactory getInstance() {
        return INSTANCE;
    }

    public static PostRequest post() {
        return new PostRequest();
    }

    public static PostRequest newRequest() {
        return new PostRequest();
    }

    public PostRequest newRequest(String url) {
        return new PostRequest().url(url);
    }

    public PostRequest post(String url) {
        return new PostRequest().url(url);
    }
}
