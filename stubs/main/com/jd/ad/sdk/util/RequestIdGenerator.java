/* Stand-in for the JD ad SDK's util.RequestIdGenerator (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.util;

import java.util.UUID;

public class RequestIdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
