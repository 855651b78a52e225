/*
 * Bridges a download's callbacks to a suspended Kotlin continuation and reports byte progress to a
 * ProgressListener along the way. succeed, fail and progress each return at once if the
 * continuation is already cancelled, so nothing is reported or resumed after cancellation.
 */
package app.core;

import java.io.File;

import kotlinx.coroutines.CancellableContinuation;

public final class DownloadProgressHandler {

    public Object task;
    public Object listener;

    public long totalBytes;


    public DownloadProgressHandler(CancellableContinuation task, long totalBytes, ProgressListener listener) {
        this.task = task;
        this.totalBytes = totalBytes;
        this.listener = listener;
    }

    public final void succeed(File result) {
        long totalBytes = this.totalBytes;
        if (((CancellableContinuation) task).isCancelled()) {
            return;
        }
        // A final totalBytes-of-totalBytes progress is reported only when the size is known to be
        // positive.
        if (this.totalBytes > 0L) {
            ((ProgressListener) this.listener).onProgress(totalBytes, totalBytes);
        }
        ((CancellableContinuation) task).resumeWith(result);
    }

    public final void fail(String error) {
        CancellableContinuation continuation = (CancellableContinuation) task;
        if (continuation.isCancelled()) {
            return;
        }
        Throwable throwable;
        if (error == null) {
            error = "download failed";
        }
        // "cancelled" and "paused" map to CancelledException and PausedException; any other text,
        // including the null default "download failed", becomes a plain Exception.
        throwable = error.equals("cancelled") ? new CancelledException() : (error.equals("paused") ? new PausedException() : new Exception(error));
        continuation.resumeWith(kotlin.ResultKt.createFailure(throwable));
    }


    public DownloadProgressHandler() {
        this.task = "";
        this.listener = "";
    }

    public DownloadProgressHandler(String error) {
        this.listener = error;
    }

    public final void progress(int j) {
        int i = (int) j;
        long totalBytes = this.totalBytes;
        if (((CancellableContinuation) task).isCancelled()) {
            return;
        }
        // The percent is clamped to 0..100 and scaled to bytes: 25 of 2000 gives 500 and 150 gives
        // 2000; an unknown size reports 0.
        long l = totalBytes > 0L ? (long) MathUtils.clamp(i, 0, 100) * totalBytes / 100L : 0L;
        ((ProgressListener) listener).onProgress(l, totalBytes);
    }
}
