/*
 * Holds one bridge call's name, optional callback id and JSON params; both checks treat null and
 * empty strings alike.
 */
package jsbridge;

import android.text.TextUtils;

import org.json.JSONObject;

public final class JsRequest {
    public String name;
    public String callbackId;
    public JSONObject params;

    private JsRequest() {

    }

    public boolean hasCallbackId() {
        return !TextUtils.isEmpty(callbackId);
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }
}
