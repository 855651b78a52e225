/*
 * Salted MD5 helper that returns 32 lower-case hex digits.
 */
package com.lanvezo.ott.auth.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public class MD5Util {

    /** MD5 of data followed by salt. */
    public static String getMd5Str(String data, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Plain concatenation: a null salt adds the text "null".
            byte[] digest = md.digest((data + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking to 0..255 and the two-digit format keep leading zeros: byte -1 gives
                // "ff", and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected.
            throw new IllegalStateException(e);
        }
    }
}
