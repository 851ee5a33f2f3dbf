/*
 * Receives a named command along with string-keyed parameter and attribute maps.
 */
package sdk.webview;

import java.util.Map;

public interface EventCallback {
    void onEvent(String command, Map<String, Object> params, Map<String, Object> attribute);
}
