/* Stand-in for the Kuaishou ad SDK's AdResponse (a type only). */
package com.kwad.sdk.core.response.model;

public class AdResponse {
}
