/*
 * Builds the reply to a bridge call from a result code, the callback id and optional JSON params.
 * Setters return the same object so they can be chained, and the result is either serialised with
 * respond or handed whole to a dispatcher with dispatch.
 */
package jsbridge;

import android.text.TextUtils;

import org.json.JSONObject;

public final class JsResponse {
    public String callbackId;
    public JSONObject params;
    public int code = 0;

    private JsResponse() {

    }

    public static JsResponse create() {
        return new JsResponse();
    }

    public JsResponse setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    /**
     * Empty names and null values are skipped, params is created on first use, and a putOpt
     * failure is swallowed so the chain keeps going.
     */
    public JsResponse putParam(String name, Object value) {
        if (TextUtils.isEmpty(name) || value == null) {
            return this;
        }
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.putOpt(name, value);
        } catch (Throwable e) {
        }
        return this;
    }

    public void respond(JsDispatcher dispatcher) {
        if (dispatcher != null) {
            dispatcher.send(toJson());
        }
    }

    /**
     * Unlike respond, this passes the object itself, not its JSON, together with the jsb name.
     */
    public void dispatch(String jsb, JsDispatcher dispatcher) {
        if (dispatcher != null) {
            dispatcher.receive(jsb, this);
        }
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            // JSONObject.put with a null value removes the key, so a reply without a callback id
            // or params leaves that field out; any failure makes the method return null instead of
            // a string.
            json.put("__callback_id", callbackId);
            json.put("__params", params);
            return json.toString();
        } catch (Throwable e) {
            return null;
        }

    }
}
