/*
 * Offers null-safe blank checks for strings and reads a whole input stream into a byte array.
 */
package com.lanvezo.ott.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String相关的工具类
 */
public class StringUtils {

    /**
     * 判断字符串是否为空串
     *
     * @param s input string
     * @return true if the string is neither null nor blank
     */
    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }


    /**
     * Whitespace is judged by trim, so a string made only of spaces, tabs or newlines counts as
     * blank.
     */
    public static boolean isBlank(String s) {
        return (s == null) || ("".equals(s.trim()));
    }

    /**
     * Reads to end of stream in chunks of up to 1024 bytes and closes the given stream after a
     * successful read. If read throws, the stream is left open for the caller.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        byte[] ret = baos.toByteArray();
        baos.close();
        is.close();
        return ret;
    }


}
