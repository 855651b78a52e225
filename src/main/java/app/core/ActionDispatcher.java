/*
 * Packs several single-argument callbacks into one EditorWriter class. The kind set at
 * construction chooses the behavior, and invoke casts the stored receiver to the type that kind
 * expects. Kinds 0 to 2 read no receiver: they run a trusted-URL check, record the last page id,
 * or make a native verification call that reports failures to the diagnostics reporter. Kinds 3 to
 * 8 forward to a completion handler, handle a tap on a fixed page of the Mine screen, add or
 * remove a game id in the pending-deletion set, or clear an installed game's version record or
 * delete its files. Each constructor sets kind and receiver together, so the casts in invoke line
 * up with the receiver.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.mivivia.android.R;
import com.mivivia.android.internal.bridge.NativeBridge;
import com.mivivia.android.internal.bridge.SysTerminator;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;

public final class ActionDispatcher implements EditorWriter {
    // Selects which bound method this reference invokes.
    public final int kind;
    // The object whose method is bound (null for the static targets of kinds 0 to 2).
    public final Object receiver;

    /**
     * Leaves receiver null, so this constructor suits only the kinds whose branch never reads the
     * receiver (0, 1 and 2).
     */
    public ActionDispatcher(int kind) {
        this.kind = kind;
        this.receiver = null;
    }

    /**
     * The kind 1 branch writes the static PageTracker.lastPageId and never reads this tracker.
     */
    public ActionDispatcher(PageTracker tracker) {
        this.kind = 1;
        this.receiver = tracker;
    }

    /** handler is a job completion handler: it gets the cause, or null on normal completion. */
    public ActionDispatcher(kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> handler) {
        this.kind = 3;
        this.receiver = handler;
    }

    public ActionDispatcher(MineFragment fragment) {
        this.kind = 4;
        this.receiver = fragment;
    }

    public ActionDispatcher(PendingDeletionStore store, int kind) {
        // Kind 6 binds clear and any other kind binds mark; invoke treats mark as kind 5.
        this.kind = kind == 6 ? 6 : 5;
        this.receiver = store;
    }

    /**
     * p1 is cast to the argument type of the chosen branch, so an argument of the wrong type
     * throws ClassCastException. Side-effect kinds return Unit.INSTANCE; kind 0 returns the
     * checker's result, and kind 2 and the default branch return a Boolean.
     */
    @Override
    public final Object invoke(Object p1) {
        String clientKey;
        String pageName;
        switch (this.kind) {
            case 0:
                return TrustedUrlChecker.isTrustedUrl((String) p1, null);
            case 1:
                String pageId = (String) p1;
                // getClass() makes a null pageId throw NullPointerException before it is stored;
                // later branches use the same idiom for their argument and receiver.
                pageId.getClass();
                PageTracker.lastPageId = pageId;
                return Unit.INSTANCE;
            case 2:
                long handle = ((Number) p1).longValue();
                boolean verified = false;
                // A failure in the native call is reported instead of rethrown, and the method
                // then returns false.
                try {
                    verified = NativeBridge.INSTANCE.ndd(handle);
                } catch (Throwable e) {
                    String detail = "verify_pop:".concat(e.getClass().getSimpleName());
                    DiagnosticsReporter reporter = DiagnosticsHub.reporter;
                    if (reporter != null) {
                        // Both strings are trimmed, and a blank message is passed as null. For
                        // example, an IllegalStateException gives the detail
                        // verify_pop:IllegalStateException.
                        String event = StringUtils2.trim("FACADE_PULSE").toString();
                        String message = StringUtils2.trim(detail).toString();
                        reporter.report(event, message != null ? StringUtils2.isBlank(message) ? null : message : null);
                    }
                }
                return verified;
            case 3:
                ((kotlin.jvm.functions.Function1<Throwable, kotlin.Unit>) this.receiver).invoke((Throwable) p1);
                return Unit.INSTANCE;
            case 4:
                MineFixedPageUiModel page = (MineFixedPageUiModel) p1;
                page.getClass();
                MineFragment fragment = (MineFragment) this.receiver;
                fragment.getClass();
                // An offline page only shows a coming-soon toast containing its title. An online
                // page logs a click for known client keys and then navigates.
                if (!page.online) {
                    Toast.makeText(fragment.requireContext(), fragment.getResources().getString(R.string.mine_fixed_page_coming_soon, page.title), 0).show();
                } else {
                    clientKey = page.clientKey;
                    // A null clientKey makes this string switch throw NullPointerException. An
                    // unknown key skips analytics but still navigates.
                    switch (clientKey) {
                        case "game_benefits":
                            pageName = "mine_welfare";
                            break;
                        case "my_orders":
                            pageName = "mine_order";
                            break;
                        case "mall":
                            pageName = "mine_mall";
                            break;
                        case "member_center":
                            pageName = "mine_vip_center";
                            break;
                        default:
                            pageName = null;
                            break;
                    }
                    if (pageName != null) {
                        Handler handler = AnalyticsReporter.mainHandler;
                        AnalyticsReporter.reportButtonClick(pageName, Collections.singletonMap("from", "mine"));
                    }
                    // Every online page navigates, passing its client key, the source mine and the
                    // page id.
                    Navigator.navigate(fragment.requireContext(), new JumpPayload("fixed_page", null, null, null, null, null, page.clientKey, null, null, null, null, "mine", null, null, page.id, 14270));
                }
                return Unit.INSTANCE;
            case 5:
                String gameId = (String) p1;
                gameId.getClass();
                PendingDeletionStore store = (PendingDeletionStore) this.receiver;
                store.getClass();
                // Blank ids are ignored without touching preferences.
                if (!StringUtils2.isBlank(gameId)) {
                    // Holding the store lock makes the read-copy-write of the stored set atomic
                    // against the other calls that lock it, so concurrent marks don't drop each
                    // other's ids.
                    synchronized (store.lock) {
                        Set existing = store.prefs.getStringSet("game_ids", java.util.Collections.emptySet());
                        // The set returned by SharedPreferences must not be modified, so it is
                        // copied first. Adding a duplicate id leaves the set unchanged, but it is
                        // still committed synchronously.
                        Set ids = existing != null ? new LinkedHashSet(existing) : new LinkedHashSet();
                        ids.add(gameId);
                        store.prefs.edit().putStringSet("game_ids", ids).commit();
                    }
                }
                return Unit.INSTANCE;
            case 6:
                String gameId2 = (String) p1;
                gameId2.getClass();
                PendingDeletionStore store2 = (PendingDeletionStore) this.receiver;
                store2.getClass();
                if (!StringUtils2.isBlank(gameId2)) {
                    synchronized (store2.lock) {
                        Set existing2 = store2.prefs.getStringSet("game_ids", java.util.Collections.emptySet());
                        if (existing2 != null) {
                            Set ids2 = new LinkedHashSet(existing2);
                            // Writes only when the id was present, so removing an unknown id
                            // causes no commit.
                            if (ids2.remove(gameId2)) {
                                store2.prefs.edit().putStringSet("game_ids", ids2).commit();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 7:
                String gameId3 = (String) p1;
                gameId3.getClass();
                GameInstaller installer = (GameInstaller) this.receiver;
                installer.getClass();
                if (!StringUtils2.isBlank(gameId3)) {
                    Context context = installer.context;
                    // Deletes the installed-version file if one exists, then removes the key made
                    // from the id plus _version. For example, id abc removes abc_version from the
                    // game_install preferences.
                    File versionFile = GameAssetLoader.installedVersionFile(context, gameId3);
                    if (versionFile.isFile()) {
                        versionFile.delete();
                    }
                    context.getSharedPreferences("game_install", 0).edit().remove(gameId3.concat("_version")).commit();
                }
                return Unit.INSTANCE;
            default:
                String gameId4 = (String) p1;
                gameId4.getClass();
                Context context2 = ((GameInstaller) this.receiver).context;
                // A blank id returns true without touching files. Otherwise the game directory,
                // the native directory and both asset archives are deleted before the recheck
                // below.
                boolean removed = true;
                if (!StringUtils2.isBlank(gameId4)) {
                    GameInstaller.deleteRecursively(new File(GameAssetLoader.gamesDir(context2), gameId4));
                    GameInstaller.deleteRecursively(new File(context2.getFilesDir(), "game_native/".concat(gameId4)));
                    new File(context2.getFilesDir(), gameId4.concat("_assets.zip")).delete();
                    new File(context2.getFilesDir(), gameId4.concat("_assets.apk")).delete();
                    if (!StringUtils2.isBlank(gameId4)) {
                        File gz = new File(GameAssetLoader.gamesDir(context2), gameId4);
                        File gz2 = new File(context2.getFilesDir(), "game_native/".concat(gameId4));
                        String version = GameAssetLoader.resolveVersion(context2, gameId4).version;
                        // Reports false if either directory still exists or a version still
                        // resolves after the deletion.
                        if (gz.exists() || gz2.exists() || version != null) {
                            removed = false;
                        }
                    }
                }
                return removed;
        }
    }

    /**
     * Any kind other than 8 is stored as 7, so this constructor only ever produces the two kinds
     * that expect a GameInstaller receiver.
     */
    public ActionDispatcher(GameInstaller installer, int kind) {
        // Kind 8 binds deleteArtifacts and any other kind binds clearMembership; invoke treats
        // clearMembership as kind 7.
        this.kind = kind == 8 ? 8 : 7;
        this.receiver = installer;
    }
}
