// Stand-in for the carrier one-click sign-in SDK's log bean (created and stored by com.cmic.gen.sdk.a_2).
package com.cmic.gen.sdk.d;

public class b_2 {
}
