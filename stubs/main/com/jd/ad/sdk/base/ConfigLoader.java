/* Stand-in for the JD ad SDK's base.ConfigLoader (the same loader under the base package) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.base;

public class ConfigLoader extends com.jd.ad.sdk.core.ConfigLoader {
}
