/*
 * A Task that opens one of two screens. Kind 0, built by the four-argument constructor, looks for
 * a running LobbyActivity: first along the context's ContextWrapper chain, then as the
 * application's active session. If found, it calls navigateTo; otherwise it starts the lobby
 * intent. Kind 1, built by the three-argument constructor, runs the pre-navigation hooks and then
 * starts the member-center action. Both paths start without a transition animation.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.mivivia.android.WpsApplication;
import com.mivivia.android.feature.lobby.LobbyActivity;

import kotlin.Unit;

/**
 * Opens the lobby, through a running {@link LobbyActivity} when one is found, or the member center.
 */
public final class LobbyLauncher implements Task {
    /**
     * Set to 0 or 1 by the constructors; any value other than 0 takes the member-center branch.
     */
    public final int kind;
    public final Context context;
    public final String from;
    public final String entrySource;

    public LobbyLauncher(Context context, String from, String entrySource) {
        this.kind = 1;
        this.context = context;
        this.from = from;
        this.entrySource = entrySource;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Walk the context chain (each ContextWrapper's base context) for a lobby that can
                // switch tabs in place; the first one wins.
                LobbyActivity activeHost = null;
                for (Context candidate = this.context; candidate != null;
                        candidate = candidate instanceof ContextWrapper ? ((ContextWrapper) candidate).getBaseContext() : null) {
                    if (candidate instanceof LobbyActivity host) {
                        activeHost = host;
                        break;
                    }
                }
                // The active session is consulted only when no LobbyActivity was found in the
                // context chain.
                if (activeHost == null) {
                    var session = WpsApplication.getActiveSession();
                    if (session instanceof LobbyActivity host) {
                        activeHost = host;
                    }
                }
                if (activeHost != null) {
                    activeHost.navigateTo(from, entrySource);
                    return Unit.INSTANCE;
                }

                Intent intent = LobbyNavigator.createIntent(this.context, from, entrySource);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
                if (!(this.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                this.context.startActivity(intent);
                // The zero transition is applied to the activity behind the context if one can be
                // found; otherwise the animation is left as is.
                Activity activity = ActivityUtils.findActivity(this.context);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                // The hooks run with a null second argument before the member-center intent is
                // built.
                NavigationHooks.beforeNavigate(this.context, null);
                // setPackage limits this implicit action to the app's own package, so no other app
                // can resolve it.
                Intent intent = new Intent("com.mivivia.android.action.MEMBER_CENTER").setPackage(this.context.getPackageName())
                        .putExtra("from", from).putExtra("entry_source", entrySource);
                if (!(this.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                this.context.startActivity(intent);
                Activity activity = ActivityUtils.findActivity(this.context);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds kind 0; only the context, from and entry source values are kept.
     */
    public LobbyLauncher(LobbyNavigator navigator, Context context, String from, String entrySource) {
        this.kind = 0;
        this.context = context;
        this.from = from;
        this.entrySource = entrySource;
    }
}
