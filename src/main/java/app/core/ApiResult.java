package app.core;

import org.json.JSONObject;

/**
 * A reply of the content server: {ret|code, msg|message, req_id, data}. Success is a zero code.
 * Subclasses hold the typed payload in data and their own fields.
 */
public class ApiResult<T> {

    private int ret;
    private String msg;
    private int code;
    private String message;
    private String reqId;
    private T data;
    private JSONObject source;

    /** Reads the common fields and keeps the whole reply as the source. */
    public void parse(JSONObject json) {
        parseCommon(json);
        setSource(json);
    }

    public void parseCommon(JSONObject json) {
        if (json == null) {
            ret = -2;
            code = -2;
            return;
        }
        ret = json.has("ret") ? json.optInt("ret") : json.optInt("code", 0);
        code = json.has("code") ? json.optInt("code") : ret;
        msg = json.has("msg") ? json.optString("msg") : json.optString("message", null);
        message = json.has("message") ? json.optString("message") : msg;
        reqId = json.optString("req_id", null);
    }

    public boolean isSuccess() {
        return ret == 0 && code == 0;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public JSONObject getSource() {
        return source;
    }

    public void setSource(JSONObject source) {
        this.source = source;
    }
}
