/*
 * With a total of 0 the size is unknown, so no percentage can be worked out.
 */
package app.core;

/** Download progress: bytes done so far and the total (0 when unknown). */
public interface ProgressListener {
    void onProgress(long downloaded, long total);
}
