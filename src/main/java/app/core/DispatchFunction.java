/*
 * Single-argument function whose kind picks one of five behaviours, with its two captured objects
 * cast according to that kind: looking up a row item by position, retrying a deferred service
 * start when a granted flag arrives, removing a posted runnable, posting a task to the lobby
 * status view, or matching a view pair. Cases 1 to 3 return Unit, case 0 returns an item or null,
 * and the last returns a Boolean.
 */
package app.core;

import kotlin.Unit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivivia.android.feature.controller.bridge.GameInputBridgeService;
import com.mivivia.android.feature.lobby.ui.LobbyWifiStatusBinder;

public final class DispatchFunction implements EditorWriter {

    public final int kind;
    public final Object firstArg;
    public final Object secondArg;

    public DispatchFunction(Object firstArg, int kind, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public Object invoke(Object t) {
        switch (kind) {
            case 0:
                GameListAdapter selectedRow = (GameListAdapter) firstArg;
                FeaturedFragment gridFragment = (FeaturedFragment) secondArg;
                int position = (Integer) t;
                // Positions past the row's own items index into the fragment's deferred rows,
                // offset by the item count: with 3 items, position 5 reads deferredRows index 2,
                // and a negative position gives a negative index.
                if (position < 0 || position >= selectedRow.items.size()) {
                    return (ItemCallback2) CollectionUtils.getOrNull(position - selectedRow.items.size(), gridFragment.deferredRows);
                }
                Object obj = selectedRow.items.get(position);
                // An item that is not an ItemCallback2 yields null rather than a cast failure.
                return obj instanceof ItemCallback2 ? (ItemCallback2) obj : null;
            case 1:
                Context app = (Context) firstArg;
                Intent intent = (Intent) secondArg;
                Boolean granted = (Boolean) t;
                // The start is tried only when the flag is true and the bridge service's bound
                // flag is still set; a successful start clears that flag so later callbacks skip
                // the retry.
                if (granted && GameInputBridgeService.bound) {
                    try {
                        ((Application) app).startService(intent);
                        GameInputBridgeService.bound = false;
                        AppUtil.logInfo("SVC_START", "deferred retry action=com.mivivia.android.action.GAME_INPUT_BRIDGE " + AppUtil.processInfo());
                    } catch (IllegalStateException e) {
                        // If the start is refused again the bound flag stays set, leaving the
                        // retry to a later callback.
                        AppUtil.logDebug("SVC_START_DEFERRED", "foreground retry still blocked err=" + e.getMessage());
                    }
                }
                return Unit.INSTANCE;
            case 2:
                android.os.Handler handler = (android.os.Handler) this.firstArg;
                Runnable deferredPost = (Runnable) this.secondArg;
                Throwable throwable = (Throwable) t;
                handler.removeCallbacks(deferredPost);
                return Unit.INSTANCE;
            case 3:
                LobbyWifiStatusBinder binder = (LobbyWifiStatusBinder) firstArg;
                Context appContext = (Context) secondArg;
                Boolean granted2 = (Boolean) t;
                // Dereferences the flag so a null argument throws before anything is posted; its
                // value is otherwise unused.
                granted2.getClass();
                // Posting to the status view runs the task from that view's message queue instead
                // of inside this callback.
                binder.statusView.post(new ShowExportResultTask(binder, 16, appContext));
                return Unit.INSTANCE;
            default:
                View contentView = (View) firstArg;
                View overlay = (View) secondArg;
                kotlin.Pair pair = (kotlin.Pair) t;
                pair.getClass();
                Object first = pair.getFirst();
                // The first element must be the very same view instance, while the second is
                // compared with ObjectUtils.areEqual; any other pair gives false.
                if (first == contentView) {
                    Object second = pair.getSecond();
                    if (ObjectUtils.areEqual(second, overlay)) {
                        return true;
                    }
                }
                return false;
        }
    }

}
