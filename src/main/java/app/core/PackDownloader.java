/*
 * Downloads a game pack over HTTP into a part file, resuming from the part's length, then verifies
 * it and renames it to its final file. runDownload opens the request through
 * openConnectionFollowingRedirects, picks append, restart or failure from the status code, streams
 * the body while reporting percentages, then checks size (signature path) or MD5 and size (zip
 * path) before moveFile. The volatile paused and cancelled flags are read between steps, so
 * another thread can stop a transfer, and disconnectCurrent closes activeConnection to break a
 * blocked read. redactUrl and describeUrlShape keep query values out of the logs.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Game-pack HTTP downloads: redirects, resume, MD5/size checks.
 */
public final class PackDownloader {

    /**
     * Written by other threads; read before each redirect hop, before each 64 KB chunk is written
     * and after the stream ends.
     */
    public volatile boolean cancelled;
    public volatile boolean paused;
    /** Set when runDownload has returned, whatever the outcome; error holds a failure's message. */
    public volatile boolean completed;
    public volatile String error;
    /**
     * Connection of the current hop or transfer, replaced on every redirect and cleared in
     * finally, so disconnectCurrent always targets the live request.
     */
    public volatile HttpURLConnection activeConnection;

    public final void runDownload(
            Context context,
            String url,
            GameCatalogEntry callback,
            DownloadProgressHandler listener,
            boolean isSignature,
            long expectedSize
    ) {
        // The signature path keeps its part file in the pack's own directory under gamesDir,
        // creating it if missing.
        File part;
        if (isSignature) {
            File packDir = new File(GameAssetLoader.gamesDir(context), callback.getId());
            if (!packDir.exists()) {
                packDir.mkdirs();
            }
            part = new File(packDir, "download.enc.part");
        } else {
            part = GameAssetLoader.downloadPartFile(context, callback.getId());
        }
        File target = isSignature
                ? GameAssetLoader.downloadEncFile(context, callback.getId())
                : GameAssetLoader.downloadZipFile(context, callback.getId());
        // The part file's length is the resume offset; 0 means a fresh download, and a
        // 4194304-byte part sends Range bytes=4194304-.
        long resume = part.exists() ? part.length() : 0L;
        long downloadStartedAt = SystemClock.elapsedRealtime();

        logDownload(callback.getId(), "DL_START", "encrypted=" + isSignature
                + " expectSize=" + callback.getPackageSize() + " partLen=" + resume
                + " reqShape=" + describeUrlShape(url) + " req=" + redactUrl(url));

        HttpURLConnection connection = null;
        try {
            if (checkAbort(listener)) return;
            // Passing -1 makes openConnectionFollowingRedirects send no Range header.
            connection = openConnectionFollowingRedirects(url, resume > 0 ? resume : -1, callback.getId());
            activeConnection = connection;
            int code = connection.getResponseCode();

            // After redirects getURL names the last hop, which is logged and used in error text.
            String finalUrl = connection.getURL() != null ? connection.getURL().toString() : url;
            logDownload(callback.getId(), "DL_HTTP", "code=" + code + " partLen=" + resume
                    + " reqShape=" + describeUrlShape(url) + " finalShape=" + describeUrlShape(finalUrl)
                    + " req=" + redactUrl(url) + " final=" + redactUrl(finalUrl));
            // With a part on disk, 206 appends, 200 or 416 restart from zero and any other code
            // fails; without a part only 200 goes on.
            RestartMode resumeMode = RestartMode.RESTART_FULL;
            if (resume > 0) {
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    resumeMode = RestartMode.APPEND;
                } else if (code != HttpURLConnection.HTTP_OK && code != 416) {
                    resumeMode = RestartMode.FAIL;
                }
            }
            if (resumeMode == RestartMode.FAIL || (resume <= 0 && code != HttpURLConnection.HTTP_OK)) {
                // Dropping the part before failing makes the next attempt start from zero instead
                // of asking again for the refused range.
                deleteIfExists(part);
                throw new IOException(describeHttpError(code, url, finalUrl));
            }

            boolean append = resumeMode == RestartMode.APPEND;
            // A non-append response is written from byte 0, so the old part is removed and the
            // count reset before the stream is opened in overwrite mode.
            if (!append) {
                deleteIfExists(part);
                resume = 0;
            }

            // Below API 24 the int getContentLength is used, which gives -1 for lengths above
            // Integer.MAX_VALUE.
            long contentLength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? connection.getContentLengthLong()
                    : connection.getContentLength();
            // expectedSize overrides the catalog size only on the signature path and only when
            // positive.
            long effectiveExpected = isSignature && expectedSize > 0 ? expectedSize : callback.getPackageSize();
            logDownload(callback.getId(), "DL_SIZE_CHECK", "httpContentLength=" + contentLength
                    + " catalogSize=" + effectiveExpected + " append=" + append + " done=" + resume);
            // On a 206 the header counts only the remaining bytes, so a known expected total
            // replaces it; otherwise the offset is added back, e.g. a 6 MB part plus a 4 MB body
            // gives 10 MB.
            if (effectiveExpected > 0) {
                contentLength = effectiveExpected;
            } else if (append && contentLength > 0) {
                contentLength += resume;
            }

            long done = resume;
            // The part file is opened in append mode only when resuming.
            try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                 FileOutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                int lastPct = -1;
                while ((read = in.read(buffer)) > 0) {
                    // Returning on pause or cancel leaves the part on disk, so a later call
                    // resumes from its length.
                    if (checkAbort(listener)) return;
                    out.write(buffer, 0, read);
                    done += read;
                    if (contentLength > 0) {
                        // Capped at 99 so 100 is sent only after verification and rename;
                        // 5,000,000 of 10,000,000 bytes gives 50.
                        int pct = (int) Math.min(99, done * 100 / contentLength);
                        // Several chunks can share one percentage, so a multiple of 10 may be
                        // logged more than once, while the listener hears only changes.
                        if (pct % 10 == 0) {
                            logDownload(callback.getId(), "DL_PROGRESS",
                                    pct + "% done=" + done + " total=" + contentLength);
                        }
                        if (pct != lastPct) {
                            lastPct = pct;
                            listener.progress(pct);
                        }
                    }
                }
            }

            // Stops a pause or cancel that arrived at end of stream from going on to verification
            // and the move.
            if (checkAbort(listener)) return;
            long actualSize = part.length();
            long totalDownloadMs = SystemClock.elapsedRealtime() - downloadStartedAt;
            logDownload(callback.getId(), "DL_DONE",
                    "actualSize=" + actualSize + " expected=" + effectiveExpected + " elapsedMs=" + totalDownloadMs);

            // The signature path checks size only and skips MD5.
            if (isSignature) {
                if (effectiveExpected > 0 && actualSize != effectiveExpected) {
                    logDownload(callback.getId(), "DL_SIZE_FAIL", "actual=" + actualSize + " expected=" + effectiveExpected);
                    deleteIfExists(part);
                    listener.fail(error = "大小不匹配: 实际=" + actualSize + " 预期=" + effectiveExpected);
                    return;
                }
                moveFile(part, target);
                listener.progress(100);
                listener.succeed(target);
                logDownload(callback.getId(), "DL_SUCCESS", "encSize=" + actualSize + " elapsedMs=" + totalDownloadMs);
                return;
            }

            // The whole part is hashed; a missing or empty catalog MD5 skips the comparison, which
            // ignores case, and the size check still follows.
            String actualMd5 = GameAssetLoader.md5Hex(part);
            logDownload(callback.getId(), "DL_MD5", "actual=" + actualMd5 + " expected=" + callback.getPackageMd5());
            if (callback.getPackageMd5() != null && !callback.getPackageMd5().isEmpty()
                    && !actualMd5.equalsIgnoreCase(callback.getPackageMd5())) {
                logDownload(callback.getId(), "DL_MD5_FAIL", "size=" + actualSize);
                deleteIfExists(part);
                listener.fail(error = "MD5 校验失败: 实际=" + actualMd5 + " 预期=" + callback.getPackageMd5()
                        + " 大小=" + actualSize + "/" + effectiveExpected);
                return;
            }
            if (effectiveExpected > 0 && actualSize != effectiveExpected) {
                logDownload(callback.getId(), "DL_SIZE_FAIL", "actual=" + actualSize + " expected=" + effectiveExpected);
                deleteIfExists(part);
                listener.fail(error = "大小不匹配: 实际=" + actualSize + " 预期=" + effectiveExpected);
                return;
            }

            // progress(100) and succeed are sent only after the part has been renamed to the
            // target.
            moveFile(part, target);
            listener.progress(100);
            listener.succeed(target);
            logDownload(callback.getId(), "DL_SUCCESS", "size=" + actualSize + " elapsedMs=" + totalDownloadMs);
        } catch (Exception e) {
            // An exception caused by a pause or cancel, such as a read broken by disconnectCurrent
            // or the redirect loop's aborted error, is reported as paused or cancelled and keeps
            // the part file.
            if (checkAbort(listener)) return;
            logDownload(callback.getId(), "DL_ERROR", e.getMessage() != null ? e.getMessage() : "download failed");
            deleteIfExists(part);
            error = e.getMessage() != null ? e.getMessage() : "download failed";
            listener.fail(error);
        } finally {
            // Runs on every exit, including abort returns, so completed is set however the call
            // ends.
            completed = true;
            activeConnection = null;
            disconnectQuietly(connection);
        }
    }

    /**
     * Reads activeConnection once so a concurrent finally that clears it cannot change the value
     * between the null check and the disconnect.
     */
    public final void disconnectCurrent() {
        HttpURLConnection connection = activeConnection;
        if (connection == null) return;
        // On the main thread the disconnect runs on a new thread, keeping the blocking call off
        // it.
        if (Looper.getMainLooper() != null
                && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(() -> disconnectQuietly(connection), "GamePackDL-disconnect").start();
        } else {
            disconnectQuietly(connection);
        }
    }

    /**
     * When both flags are set the failure is reported as paused.
     */
    public final boolean checkAbort(DownloadProgressHandler listener) {
        if (paused || cancelled) {
            listener.fail(paused ? "paused" : "cancelled");
            return true;
        }
        return false;
    }

    /**
     * Follows redirects by hand so every hop resends the Range header, is logged in redacted form
     * and can change protocol; up to five redirects are followed and a sixth fails.
     */
    public final HttpURLConnection openConnectionFollowingRedirects(String startUrl, long resume, String logTag)
            throws java.io.IOException {
        String currentUrl = startUrl;
        HttpURLConnection connection = null;
        try {
            for (int hop = 0; hop <= 5; hop++) {
                if (paused || cancelled) {
                    throw new java.io.IOException("aborted");
                }
                if (connection != null) {
                    disconnectQuietly(connection);
                    connection = null;
                }
                connection = (HttpURLConnection) new URL(currentUrl).openConnection();
                // Updated per hop so disconnectCurrent can break a request still in the redirect
                // chain.
                activeConnection = connection;
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(30000);
                // A read timeout of 0 waits forever, so a stalled transfer ends only through a
                // network error or disconnectCurrent.
                connection.setReadTimeout(0);
                connection.setRequestMethod("GET");
                if (resume >= 0) {
                    connection.setRequestProperty("Range", "bytes=" + resume + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_MOVED_PERM
                        && code != HttpURLConnection.HTTP_MOVED_TEMP
                        && code != HttpURLConnection.HTTP_SEE_OTHER
                        && code != 307
                        && code != 308) {
                    return connection;
                }
                String location = connection.getHeaderField("Location");
                if (location == null || location.isEmpty()) {
                    throw new java.io.IOException("HTTP " + code + " missing Location url=" + redactUrl(currentUrl));
                }
                java.net.URL base = new java.net.URL(currentUrl);
                String nextUrl = new java.net.URL(base, location).toString();
                logDownload(logTag, "DL_REDIRECT", "hop=" + hop + " code=" + code
                        + " fromShape=" + describeUrlShape(currentUrl) + " toShape=" + describeUrlShape(nextUrl)
                        + " from=" + redactUrl(currentUrl) + " to=" + redactUrl(nextUrl));
                currentUrl = nextUrl;
            }
            throw new java.io.IOException("too many redirects url=" + redactUrl(startUrl));
        } catch (java.io.IOException e) {
            // On failure this hop's connection is closed before rethrowing; on success the caller
            // owns the returned connection.
            disconnectQuietly(connection);
            throw e;
        }
    }

    /**
     * Ignores null and swallows RuntimeException, so cleanup paths cannot throw from here.
     */
    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection == null) return;
        try {
            connection.disconnect();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * A null detail is logged as an empty string.
     */
    public static void logDownload(String tag, String step, String detail) {
        String safe = detail != null ? detail : "";
        android.util.Log.i("GamePackDL", "[" + tag + "] " + step + " | " + safe);
    }

    /**
     * Keeps scheme, authority and path and masks the value of each query parameter whose name
     * matches the list or contains sign or auth in any case; ?id=5&auth_key=abc becomes
     * ?id=5&auth_key=***, and any fragment is dropped.
     */
    public static String redactUrl(String raw) {
        if (raw == null || raw.isEmpty()) return "";
        try {
            URL u = new URL(raw);
            String query = u.getQuery();
            if (query == null || query.isEmpty()) return raw;
            StringBuilder out = new StringBuilder();
            out.append(u.getProtocol()).append("://").append(u.getAuthority()).append(u.getPath()).append('?');
            String[] parts = query.split("&");
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) out.append('&');
                String part = parts[i];
                int eq = part.indexOf('=');
                String name = eq >= 0 ? part.substring(0, eq) : part;
                if (name.equalsIgnoreCase("token")
                        || name.equalsIgnoreCase("auth_key")
                        || name.equalsIgnoreCase("signature")
                        || name.equalsIgnoreCase("sig")
                        || name.equalsIgnoreCase("Expires")
                        || name.equalsIgnoreCase("OSSAccessKeyId")
                        || name.toLowerCase().contains("sign")
                        || name.toLowerCase().contains("auth")) {
                    out.append(name).append("=***");
                } else {
                    out.append(part);
                }
            }
            return out.toString();
        } catch (Exception e) {
            // An unparseable URL is logged as at most 120 characters plus an ellipsis.
            return raw.length() > 120 ? raw.substring(0, 120) + "\u2026" : raw;
        }
    }

    /**
     * CDN shape without logging secret path or query values.
     */
    public static String describeUrlShape(String raw) {
        if (raw == null || raw.isEmpty()) return "empty";
        try {
            URL u = new URL(raw);
            boolean hasQuery = u.getQuery() != null && !u.getQuery().isEmpty();
            boolean redirectPath = u.getPath() != null && u.getPath().contains("/resource/download/redirect");
            return "host=" + u.getHost() + " redirect=" + redirectPath + " hasQuery=" + hasQuery
                    + " bareCdn=" + isBareCdnUrl(raw);
        } catch (Exception e) {
            return "unparseable bareCdn=" + isBareCdnUrl(raw);
        }
    }

    public static String describeHttpError(int code, String requestUrl, String finalUrl) {
        String base = "HTTP " + code + " url=" + redactUrl(finalUrl);
        // Only a 403 on a bare CDN URL gets a hint, worded by whether the request went through the
        // redirect endpoint.
        if (code == HttpURLConnection.HTTP_FORBIDDEN && isBareCdnUrl(finalUrl)) {
            if (requestUrl != null && requestUrl.contains("/resource/download/redirect")) {
                return base + " (redirect Location missing CDN auth_key; check /download/redirect signing)";
            }
            return base + " (bare CDN url missing auth_key)";
        }
        return base;
    }

    /**
     * Bare means no query string, not the redirect endpoint, and either a download host prefix or
     * a game-resources path segment.
     */
    public static boolean isBareCdnUrl(String raw) {
        if (raw == null || raw.isEmpty()) return false;
        if (raw.indexOf('?') >= 0) return false;
        if (raw.contains("/resource/download/redirect")) return false;
        return raw.contains("://download.")
                || raw.contains("/game-resources/")
                || raw.contains("/game_resources/");
    }

    /**
     * The delete result is ignored, so a failed delete is silent.
     */
    public static void deleteIfExists(File file) {
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    public static void moveFile(File source, File target) {
        // On failure IoErrors.raise gets the target name and a message; the return skips the
        // rename if raise comes back.
        if (target.exists() && !target.delete()) {
            IoErrors.raise(target.getName(), "Cannot delete existing ");
            return;
        }
        if (!source.renameTo(target)) {
            IoErrors.raise(target.getName(), "Cannot rename part to ");
        }
    }

}
