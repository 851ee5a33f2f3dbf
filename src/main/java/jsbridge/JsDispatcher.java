package jsbridge;

/**
 * The page side of the JS bridge: {@code send} posts a reply's JSON to the page, {@code receive}
 * hands a response to the named bridge call.
 */
public interface JsDispatcher {

    void send(String json);

    void receive(String jsb, JsResponse response);
}
