/*
 * Computes MD5 digests as hex strings for a file, a String or a byte array. Files are streamed in
 * 8 KB chunks. Strings are first encoded as UTF-8 and passed to md5OfBytes.
 */
package app.speech.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {

    public static String md5OfFile(File file) {
        // Returns null for a missing path or a directory; null is also returned if hashing fails.
        if (!file.isFile()) {
            return null;
        }

        String hex = null;
        MessageDigest digest;
        byte[] buffer = new byte[8192];
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The sign argument 1 makes BigInteger read the digest as an unsigned value.
            hex = new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return hex;

    }

    public static String md5OfString(String string) {

        try {
            // Encoding failures yield "".
            return md5OfBytes(string.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String md5OfBytes(byte[] bytes) {
        // If MD5 is unavailable the array stays empty and the method returns "".
        byte[] secretBytes = new byte[0];
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);

        for (byte secretByte : secretBytes) {
            int i = secretByte & 0xff;
            // Pads single-digit bytes, so 0x0a becomes "0a" and the result is always two lowercase
            // hex characters per byte.
            if (i < 0x10) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(i));
        }

        return md5code.toString();
    }
}
