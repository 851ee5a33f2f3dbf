package app.core;

import org.json.JSONObject;

/**
 * Common part of the feed module's API replies: status {@code ret} (0 = success; also read as
 * {@code code}), message {@code msg}, request id {@code req_id} and the payload.
 */
public class ApiResult<T> {

    private int ret = -1;
    private String msg;
    private String reqId;
    private T data;
    private JSONObject source;

    public boolean isSuccess() {
        return ret == 0;
    }

    public void parse(JSONObject json) {
        parseCommon(json);
        setSource(json);
    }

    public void parseCommon(JSONObject json) {
        if (json == null) {
            return;
        }
        setRet(json.optInt("ret", json.optInt("code", -1)));
        setMsg(json.optString("msg", json.optString("message", null)));
        setReqId(json.optString("req_id", null));
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getCode() {
        return ret;
    }

    public void setCode(int code) {
        this.ret = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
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

    /** The whole reply this result was read from. */
    public JSONObject getSource() {
        return source;
    }

    /** Keeps the reply and reads its common fields (the calls that hand only the reply rely on it). */
    public void setSource(JSONObject source) {
        this.source = source;
        parseCommon(source);
    }
}
