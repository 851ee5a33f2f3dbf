/*
 * Reports the success or failure of a numbered command, with JSON arguments and details.
 */
package sdk.webview;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(int cmd, JSONObject args, JSONObject detail);
    
    void onError(int cmd, JSONObject args, JSONObject detail);
}
