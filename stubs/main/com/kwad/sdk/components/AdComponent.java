/* Stand-in for the Kuaishou ad SDK's AdComponent (a marker type). */
package com.kwad.sdk.components;

public interface AdComponent {
}
