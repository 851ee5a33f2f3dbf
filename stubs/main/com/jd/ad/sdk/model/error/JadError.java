/* Stand-in for the JD ad SDK's model.error.JadError (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.model.error;

public class JadError {
    private final int code;
    private final String message;

    public JadError(String message) {
        this(-1, message);
    }

    public JadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
