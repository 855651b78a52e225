/*
 * Runs one of four unrelated deferred jobs from a single Runnable, chosen by the mode field. The
 * five untyped slots hold that job's arguments, and run casts them back according to mode. Mode 0
 * fires a pending exhaust-kill fallback for one game session. Mode 1 flushes and releases an
 * AudioTrack and then does shared bookkeeping. Mode 2 starts a pack download, and any other mode
 * cancels a WebView layout wait. The field names only describe mode 0, so callers must fill the
 * slots in the order that run's case for their mode expects.
 */
package app.core;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Object gameId;
    public final Object sessionId;
    public final Object gameIdSupplier;
    public final Object sessionIdSupplier;
    public final Object contextSupplier;

    /**
     * Stores the five arguments in order into gameId, sessionId, gameIdSupplier, sessionIdSupplier
     * and contextSupplier; mode decides how run reads them back.
     */
    public BackgroundTask(Object first, Object second, Object third, Object fourth, Object fifth, int mode) {
        this.mode = mode;
        this.gameId = first;
        this.sessionId = second;
        this.gameIdSupplier = third;
        this.sessionIdSupplier = fourth;
        this.contextSupplier = fifth;
    }

    /**
     * Mode 2 constructor. The packId goes into gameId and the downloader into sessionId, which
     * matches the casts in case 2 of run.
     */
    public BackgroundTask(PackDownloader downloader, Context context, String packId, GameCatalogEntry options, DownloadProgressHandler progressHandler) {
        this.mode = 2;
        this.sessionId = downloader;
        this.gameIdSupplier = context;
        this.gameId = packId;
        this.sessionIdSupplier = options;
        this.contextSupplier = progressHandler;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object fifth = this.contextSupplier;
        Object fourth = this.sessionIdSupplier;
        Object third = this.gameIdSupplier;
        Object second = this.sessionId;
        Object first = this.gameId;
        switch (mode) {
            case 0:
                final String targetGameId = (String) first;
                final String targetSessionId = (String) second;
                final Task gameIdTask = (Task) third;
                final Task sessionIdTask = (Task) fourth;
                final Task contextTask = (Task) fifth;
                // Goes on only if the globally pending kill names exactly this game and session;
                // otherwise a different kill has been armed and this task is stale.
                final AtomicReference<PendingExhaustKill> atomicReference = ExhaustKillFallback.pendingKill;
                PendingExhaustKill pendingExhaustKill = atomicReference.get();
                if (pendingExhaustKill == null) {
                    return;
                }
                if (!ObjectUtils.areEqual(pendingExhaustKill.gameId, targetGameId)) {
                    return;
                }
                if (!ObjectUtils.areEqual(pendingExhaustKill.sessionId, targetSessionId)) {
                    return;
                }
                // Clears the pending slot only if it still holds this same object. The loop
                // retries a failed compare-and-set while the slot is unchanged and stops once
                // another thread has replaced it; in both cases execution continues.
                while (!atomicReference.compareAndSet(pendingExhaustKill, null) && atomicReference.get() == pendingExhaustKill) {
                }
                // Reads the live game and session through the suppliers. If the user has moved to
                // another game or session since the kill was armed, nothing is killed.
                String currentGameId = (String) gameIdTask.invoke();
                String currentSessionId = (String) sessionIdTask.invoke();
                if (!ObjectUtils.areEqual(currentGameId, targetGameId)) {
                    return;
                }
                if (!ObjectUtils.areEqual(currentSessionId, targetSessionId)) {
                    return;
                }
                Context context = (Context) contextTask.invoke();
                Context applicationContext = context != null ? context.getApplicationContext() : null;
                // The pending entry was already cleared above, so skipping here means this
                // fallback will not fire again for the session.
                if (applicationContext == null) {
                    Log.e("GameDurationBilling", "exhaust kill fallback skipped: no context (not re-armed)");
                    return;
                }
                boolean killed = AppUtil.killGameRuntimeProcesses(applicationContext);
                StringBuilder sb = new StringBuilder("exhaust kill fallback after ");
                // The duration in the log text is the fixed literal 6000, not a measured time.
                sb.append(6000L);
                sb.append("ms game=");
                sb.append(targetGameId);
                sb.append(" session=");
                sb.append(targetSessionId);
                sb.append(" killed=");
                sb.append(killed);
                Log.e("GameDurationBilling", sb.toString());
                return;
            case 1:
                AudioTrack audioTrack = (AudioTrack) first;
                ViewDispatcher dispatcher = (ViewDispatcher) second;
                Handler handler = (Handler) third;
                ZlAppAdapter adapter = (ZlAppAdapter) fourth;
                OneShotLatch conditionVariable = (OneShotLatch) fifth;
                // The finally block also runs when flush or release throws, so the result notice,
                // the latch and the release count are still handled.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // Posts the export result only when a dispatcher exists and the handler's
                    // looper thread is still alive, which avoids posting to a dead looper.
                    if (dispatcher != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new ShowExportResultTask(dispatcher, 5, adapter));
                    }
                    conditionVariable.tryAcquire();
                    // Decrements the count of outstanding releases under the shared lock. When the
                    // last release finishes and the count reaches 0, the executor is shut down and
                    // the field is set to null.
                    synchronized (AudioReleaseState.releaseLock) {
                        int pending = AudioReleaseState.pendingReleaseCount - 1;
                        AudioReleaseState.pendingReleaseCount = pending;
                        if (pending == 0) {
                            AudioReleaseState.releaseExecutor.shutdown();
                            AudioReleaseState.releaseExecutor = null;
                        }
                    }
                }
            // Runs the download on this thread, with the last two arguments fixed at false and 0.
            case 2:
                ((PackDownloader) second).runDownload((Context) third, (String) first, (GameCatalogEntry) fourth, (DownloadProgressHandler) fifth, false, 0L);
                return;
            // Any mode other than 0, 1 or 2 cancels a pending WebView layout wait, passing the
            // done flag, timeout holder and listener holder through unchanged.
            default:
                kotlin.jvm.internal.Ref.BooleanRef done = (kotlin.jvm.internal.Ref.BooleanRef) first;
                WebView webView = (WebView) second;
                kotlin.jvm.internal.Ref.ObjectRef timeout = (kotlin.jvm.internal.Ref.ObjectRef) third;
                kotlin.jvm.internal.Ref.ObjectRef listener = (kotlin.jvm.internal.Ref.ObjectRef) fourth;
                AppUtils.cancelLayoutWait(webView, (Runnable) fifth, done, timeout, listener);
                return;
        }
    }
}
