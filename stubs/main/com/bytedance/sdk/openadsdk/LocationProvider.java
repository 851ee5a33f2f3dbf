/* Stand-in for Pangle (open ad SDK) LocationProvider. */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
