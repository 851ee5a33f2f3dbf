/* Stand-in for the JD ad SDK's model.error.JadErrorBuilder (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.model.error;

public class JadErrorBuilder {
    public static JadError buildError(int code, String message) {
        return new JadError(code, message);
    }
}
