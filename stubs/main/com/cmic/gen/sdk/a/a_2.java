// Stand-in for the carrier one-click sign-in SDK's config bean and its builder (a_3.a() builds one).
package com.cmic.gen.sdk.a;

public class a_2 {

    public static class a_3 {
        public a_2 a() {
            return new a_2();
        }
    }
}
