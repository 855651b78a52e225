/*
 * Static helpers that let Java code launch coroutines, get lifecycle scopes, report page analytics
 * and unwrap Kotlin results. They take default-argument masks the way Kotlin's own callers pass
 * them. The class also holds shared mutable statics: the lock and cached method for theme
 * rebasing, and the exit hook. notifyGameEnded writes a finish claim file under AppUtil.lock and
 * then blocks on a rights refresh through AppGraph.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.mivivia.android.core.analytics.PageLifecycleKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Java entry points to kotlinx.coroutines and the lifecycle scopes. */
public final class Coroutines {
    /** One stage line of the game-pack trace: "[gameId] stage | detail" to logcat and the diagnostic log. */
    public static void logStage(String tag, String gameId, String stage, String detail) {
        // Example: gameId "g1", stage "load" and detail "ok" give "[g1] load | ok".
        String line = "[" + gameId + "] " + stage + " | " + detail;
        android.util.Log.i(tag, line);
        // The same text goes to both sinks, so entries in logcat and in the diagnostic log can be
        // matched.
        DiagnosticLog.appendLine(line);
    }

    /** Appends the elapsed time to a trace detail, e.g. "plainSize=12 elapsedMs=340". */
    public static String withElapsed(String text, long elapsedMs) {
        return text + " elapsedMs=" + elapsedMs;
    }

    /** Guards the one-time reflective lookup of Resources.Theme.rebase() (API 23 to 28). */
    public static final Object lock = new Object();
    public static java.lang.reflect.Method rebaseMethod;
    /**
     * Kept apart from rebaseMethod, so a lookup that found no method can be told apart from one
     * not yet tried.
     */
    public static boolean rebaseLookupDone;

    /** Task the lobby runs when the app exits (AppInstaller chains its teardown in here). */
    public static volatile Task hook;

    private Coroutines() {
    }

    /**
     * CoroutineScope.launch(context, block). defaultsMask is the Kotlin default-argument mask: bit 1
     * means no context was given.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int defaultsMask) {
        // Example: mask 1 with any context launches with EmptyCoroutineContext, so only the
        // scope's own context applies. A null context is handled the same way.
        CoroutineContext ctx = ((defaultsMask & 1) != 0 || context == null) ? EmptyCoroutineContext.INSTANCE : context;
        // CoroutineStart.DEFAULT schedules the coroutine at once, and the returned Job can cancel
        // it.
        return BuildersKt.launch(scope, ctx, CoroutineStart.DEFAULT, block);
    }

    /**
     * Returns the same lifecycle-bound scope as lifecycleScope; the two names are interchangeable.
     */
    public static LifecycleCoroutineScope scopeOf(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /**
     * Reports page show/stay analytics for the owner's lifecycle. defaultsMask bit 2 means no
     * source ("" is used), bit 4 no params provider (no extra params).
     */
    public static void reportPage(LifecycleOwner owner, String pageName, String source,
            Function0<? extends Map<String, ?>> params, int defaultsMask) {
        // Example: mask 6 ignores both source and params, giving "" and an empty map. A null
        // argument falls back the same way without the mask bit.
        String pageSource = (defaultsMask & 2) != 0 || source == null ? "" : source;
        Function0 provider = (defaultsMask & 4) != 0 || params == null
                ? (Function0<Map<String, Object>>) Collections::emptyMap
                : params;
        PageLifecycleKt.trackPageLifecycle(owner, pageName, pageSource, provider);
    }

    /** Rethrows the exception when result is a failed kotlin.Result; otherwise does nothing. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /**
     * Follow-up of a game end that the billing HANDLED: stores the finish claim
     * files/finish_claims/&lt;id&gt; (holding the played seconds; the next PLAYABLE of that game drops
     * it), then asks the server for the user's rights again so the deducted play time shows.
     * Blocks until the rights request is done: call it off the main thread.
     */
    public static void notifyGameEnded(Context context, Integer durationSeconds, String gameId) {
        // Without a game id there is no file name to use, so nothing is written and no refresh
        // happens.
        if (gameId == null || gameId.length() == 0) {
            return;
        }
        // Holding AppUtil.lock keeps this write from interleaving with other code that takes the
        // same lock.
        synchronized (AppUtil.lock) {
            File claimsDir = new File(context.getFilesDir(), "finish_claims");
            // The result of mkdirs is not checked; a missing directory surfaces as the IOException
            // logged below.
            claimsDir.mkdirs();
            // Same file name as the PLAYABLE branch of GameRuntimeReceiver deletes.
            String claimName = gameId.replaceAll("[^A-Za-z0-9._-]", "_");
            // Example: id "a/b c" gives file "a_b_c". Every character other than a letter, digit,
            // dot, underscore or hyphen becomes an underscore.
            try (FileOutputStream out = new FileOutputStream(new File(claimsDir, claimName))) {
                // A null duration is stored as 0, and the file holds only the decimal digits.
                out.write(String.valueOf(durationSeconds != null ? durationSeconds : 0).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A failed write is only logged; the rights refresh below still runs.
                Log.w("GameDurationBilling", "finish claim not written for " + gameId, e);
            }
        }
        // Without the graph there is no repository, so the refresh is skipped even though the
        // claim was stored.
        if (!AppGraph.initialized) {
            Log.w("GameDurationBilling", "notifyGameEnded: ZlAppGraph.init(context) must be called first");
            return;
        }
        try {
            // runBlocking parks the calling thread until refreshUserRights returns.
            BuildersKt.<UserPlayRights>runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> AppGraph.userRightsRepository.refreshUserRights(continuation));
        } catch (Throwable t) {
            // Every failure, cancellation included, is logged and swallowed, so the caller's
            // game-end handling carries on.
            Log.w("GameDurationBilling", "rights refresh after game end failed", t);
        }
    }
}
