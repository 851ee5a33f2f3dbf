/*
 * Contract for code that handles one bridge call by method name and request.
 */
package jsbridge;

public interface JsHandler {
    void handle(String method, JsRequest request);
}
