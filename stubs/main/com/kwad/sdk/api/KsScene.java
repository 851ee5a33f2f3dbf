/* Stand-in for the Kuaishou ad SDK's KsScene: an ad request's slot (a type only; nothing loads Kuaishou ads). */
package com.kwad.sdk.api;

public interface KsScene {
    long getPosId();
}
