/* Stand-in for the JD ad SDK's util.SdkContext (the same context holder under the util package) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.util;

public class SdkContext extends com.jd.ad.sdk.context.SdkContext {
}
