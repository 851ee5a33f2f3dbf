/*
 * ApiResult subtype with an Object payload that declares three setter methods.
 */
package app.net.model;

import app.core.ApiResult;

public class DiggResponse extends ApiResult<Object> {

    public void setStatusCode(int code) {

    }

    public void setFlags(int flags) {

    }

    public void setMessage(String msg) {

    }

}
