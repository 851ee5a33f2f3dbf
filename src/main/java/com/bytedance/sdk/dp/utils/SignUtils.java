package com.bytedance.sdk.dp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Request signing of the content API and the salted encryption of the local feed cache. */
public final class SignUtils {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String HEX = "0123456789abcdef";
    private static volatile String sSalt;

    private SignUtils() {
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(HEX.charAt((x >> 4) & 0xf)).append(HEX.charAt(x & 0xf));
        }
        return sb.toString();
    }

    private static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    /** The "Salt" header: one random value per process. */
    public static String getSalt() {
        if (sSalt == null) {
            sSalt = randomHex(8);
        }
        return sSalt;
    }

    public static String generateNonce() {
        return randomHex(8);
    }

    public static String generateSalt() {
        return randomHex(16);
    }

    /** SHA-1 hex of the three parts sorted, as the content server checks it. */
    public static String createSignature(String nonce, String key, String timestamp) {
        String[] parts = {nonce == null ? "" : nonce, key == null ? "" : key, timestamp == null ? "" : timestamp};
        Arrays.sort(parts);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return hex(md.digest((parts[0] + parts[1] + parts[2]).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** AES-CBC under a key and IV derived from the salt; Base64 text, or null on failure. */
    public static String encrypt(String text, String salt) {
        byte[] b = encryptBytes(text, salt);
        return b == null ? null : Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /** The cipher bytes of {@link #encrypt}, or null on failure. */
    public static byte[] encryptBytes(String text, String salt) {
        if (text == null || salt == null) {
            return null;
        }
        try {
            byte[] k = sha256(salt);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(k, 16, 16));
            return c.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text, String salt) {
        if (text == null || salt == null) {
            return null;
        }
        try {
            byte[] k = sha256(salt);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(k, 16, 16));
            return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
