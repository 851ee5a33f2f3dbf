/* Stand-in for the JD ad SDK's util.Logger (the same logger under the util package) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.util;

public class Logger extends com.jd.ad.sdk.log.Logger {
}
