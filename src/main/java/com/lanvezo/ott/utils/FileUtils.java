/*
 * Reads and writes whole files as UTF-8, deletes files and closes streams, turning every error
 * into a log line and a null or false result.
 */
package com.lanvezo.ott.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Small file helpers of the SDK; failures are logged and give null / false. */
public class FileUtils {

    /** The whole file as UTF-8 text, or null when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        // Rejects missing paths and directories before opening anything.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(StringUtils.readAllBytes(in), StandardCharsets.UTF_8);
        } catch (Throwable t) {
            LogUtils.error("FileUtils", "readFile " + path + " failed: " + t);
            return null;
        } finally {
            // Runs on every path; closeQuietly ignores the null left when opening failed.
            closeQuietly(in);
        }
    }

    /** Writes content as UTF-8, replacing the file and creating its folder. */
    public static boolean writeFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // false means truncate: old content is replaced, never appended to.
            out = new FileOutputStream(file, false);
            // A null content throws here and is caught below, giving false.
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Throwable t) {
            LogUtils.error("FileUtils", "writeFile " + path + " failed: " + t);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False both for a missing file and for a failed delete.
        return file.exists() && file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Close errors are dropped, so a cleanup failure never hides the real result.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
