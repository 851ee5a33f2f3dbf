package com.bytedance.sdk.dp.utils;

import java.security.SecureRandom;

/** The draw page's list sync cipher: SignUtils' AES under the secret joined with a per-message key. */
public final class CryptoUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    public static String randomKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String encrypt(String secret, String data, String key) {
        return SignUtils.encrypt(data, secret + key);
    }

    public static String decrypt(String secret, String data, String key) {
        return SignUtils.decrypt(data, secret + key);
    }
}
