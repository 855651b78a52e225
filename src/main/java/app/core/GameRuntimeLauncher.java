/*
 * Prepares a game's runtime so that concurrent callers for the same game id cooperate. prepare
 * puts the caller's cancel observer and listener into one CallbackHolder per game id, then takes a
 * lock object per game id and runs doPrepare under it. doPrepare checks for cancellation between
 * steps, prepares the assets, stages the native libraries, and finally marks the version ready,
 * logging diagnostics along the way. prepare only adds entries to the two static maps and never
 * removes them.
 */
package app.core;

import android.content.Context;

import com.mivivia.android.game.runtime.GameRuntimeReadyStore;

import java.util.concurrent.ConcurrentHashMap;

public abstract class GameRuntimeLauncher {
    public static final ConcurrentHashMap preparingLocks = new ConcurrentHashMap();
    public static final ConcurrentHashMap loaders = new ConcurrentHashMap();

    public static void prepare(Context context, GameCatalogEntry game, CancelCheck observer, DelegatingListener delegatingListener) {
        String gameId = game.getId();
        CallbackHolder callbackHolder = new CallbackHolder();
        // putIfAbsent makes concurrent callers for one game id share a single holder, and a holder
        // that loses the race is discarded.
        CallbackHolder callbackHolder2 = (CallbackHolder) GameRuntimeLauncher.loaders.putIfAbsent(gameId, callbackHolder);
        if (callbackHolder2 != null) {
            callbackHolder = callbackHolder2;
        }
        if (observer != null) {
            callbackHolder.observers.add(observer);
        }
        if (delegatingListener != null) {
            callbackHolder.current = delegatingListener;
        }
        Object lock = new Object();
        // The same race rule applies to the lock, so a second caller for the same game blocks
        // until the first caller's doPrepare returns, and then runs doPrepare itself.
        Object existingLock = GameRuntimeLauncher.preparingLocks.putIfAbsent(gameId, lock);
        if (existingLock != null) {
            lock = existingLock;
        }
        try {
            synchronized (lock) {
                doPrepare(context, game, new CompositeListener(callbackHolder), new ProgressCallback(callbackHolder));
            }
        } finally {
            // This cleanup is in a finally block, so the caller's observer is removed even when
            // doPrepare throws.
            if (observer != null) {
                callbackHolder.observers.remove(observer);
            }
            // current is cleared only if it is still this caller's listener, so a listener
            // installed meanwhile by a later caller is kept.
            if (delegatingListener != null && callbackHolder.current == delegatingListener) {
                callbackHolder.current = null;
            }
        }
    }

    public static void doPrepare(Context context, GameCatalogEntry game, CompositeListener compositeListener, ProgressCallback progressCallback) {
        try {
            String gameName;
            long currentTimeMillis = System.currentTimeMillis();
            String gameId = game.getId();
            String version = game.getLatestVersion();
            DiagnosticLog.logFailureMessage(gameId, "RUNTIME_PREPARE_START", "version=" + version);
            GameAssetLoader.checkCancelled(compositeListener);
            // A game that does not match its install only logs a warning with its name and is
            // never marked ready.
            if (!GameAssetLoader.matchesInstall(context, game)) {
                gameName = game.getName();
            } else {
                GameAssetLoader.prepareAssets(context, gameId, version, compositeListener, progressCallback);
                GameAssetLoader.checkCancelled(compositeListener);
                DiagnosticLog.logFailureMessage(gameId, "RUNTIME_PREPARE_APK_PRIMARY", "enabled");
                DiagnosticLog.logFailureMessage(gameId, "HYBRID_LOAD_HARDEN", "enabled=false");
                NativeLibStager.stageNativeLibs(context, gameId);
                GameAssetLoader.checkCancelled(compositeListener);
                // This step is reached only if no earlier step threw, so a failed or cancelled
                // preparation leaves the game unmarked.
                GameRuntimeReadyStore.markReady(context, gameId, version);
                DiagnosticLog.logFailureMessage(gameId, "RUNTIME_PREPARE_DONE", "ms=" + (System.currentTimeMillis() - currentTimeMillis));
                return;
            }
            Diagnostics.warn(gameName, "Game not installed: ");
        } catch (Throwable throwable) {
            // Every failure, checked or not, propagates unchanged to prepare's finally block.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked failures from the preparation steps without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
