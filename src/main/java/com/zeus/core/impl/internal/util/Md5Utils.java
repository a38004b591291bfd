/*
 * Computes MD5 digests as 32 lower-case hex characters; text is hashed as UTF-8 bytes, and a null
 * string is hashed as the empty string.
 */
package com.zeus.core.impl.internal.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 as lower-case hex.
 */
public final class Md5Utils {
    private Md5Utils() {
    }

    public static String md5(String text) {
        return md5((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte print as exactly two digits; the byte -1, for
                // example, becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An empty string signals failure, including for a null byte array.
            return "";
        }
    }
}
