/*
 * Compresses a string with gzip and returns the compressed bytes carried in an ISO-8859-1 string,
 * and unGzip reverses this. ISO-8859-1 maps each byte 0–255 to exactly one char, so the binary
 * data survives being held in a String. The text itself is encoded and decoded with the platform
 * default charset on both sides. Null or empty input is returned unchanged, and any failure yields
 * "".
 */
package com.lanvezo.blog.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public static String charsetName = Charset.defaultCharset().toString();

    public static String gzip(String content) {
        try {
            if (null == content || content.length() == 0) {
                return content;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = null;
            try {
                gzip = new GZIPOutputStream(out);
                gzip.write(content.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != gzip) {
                    try {
                        // Closing finishes the gzip stream and writes its trailer into out, so out
                        // must only be read after this point or unGzip would get a truncated
                        // stream.
                        gzip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return out.toString("ISO-8859-1");
        } catch (Exception e) {
            return "";
        }
    }

    public static String unGzip(String content) {
        try {
            if (null == content || content.length() == 0) {
                return content;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reverses the ISO-8859-1 step in gzip, turning each char back into its original byte;
            // input that is not gzip data throws and ends in "".
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes("ISO-8859-1"));
            GZIPInputStream gip = new GZIPInputStream(ins);
            byte[] buffer = new byte[256];
            int len;
            // Copies the data in 256-byte chunks until read returns -1 at the end of the
            // compressed stream.
            while ((len = gip.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
