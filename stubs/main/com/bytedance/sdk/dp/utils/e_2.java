package com.bytedance.sdk.dp.utils;

/**
 * Stand-in for the content SDK's salt step before it encrypts ad params (app.debug.DebugOverlay):
 * that routine is not in the tree, so this hands the salt on as it is; it encodes and decodes
 * nothing. The salt itself comes from {@link SignUtils#getSalt()}.
 */
public final class e_2 {

    private e_2() {
    }

    public static String o(String salt) {
        return salt;
    }
}
