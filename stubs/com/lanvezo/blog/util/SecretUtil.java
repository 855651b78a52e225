/*
 * Stand-in for the log SDK's payload encoding, which is not in the sources: its cipher and key
 * belong to a log server that cannot be had. The record is gzip-compressed and Base64-encoded
 * (URL-safe, no padding), so it travels in the upload URL's query string; nothing is encrypted.
 */
package com.lanvezo.blog.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public final class SecretUtil {

    private SecretUtil() {
    }

    public static String encrypt(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
