/*
 * Runs one of several GameDetailActivity actions from the single execute2 entry point, with the
 * action fixed by the kind passed to the constructor. Each branch reads from or acts on the stored
 * activity: going back to the lobby, building a game identity map, moving focus, fetching view
 * models, or sending a retry. Branches that only have side effects return kotlin.Unit, so callers
 * must know which kind they built to use the result.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

public final class GameDetailCallable implements Clock {
    /**
     * Selects the branch of execute2; any value other than 0 through 5 falls to the default retry
     * branch.
     */
    public final int kind;
    public final GameDetailActivity activity;

    public GameDetailCallable(GameDetailActivity gameDetailActivity, int i) {
        this.kind = i;
        this.activity = gameDetailActivity;
    }

    @Override
    public final Object execute2() {
        // Kinds 0, 2 and the default return Unit; kind 1 returns the extras, kind
        // 3 returns a Boolean, and kinds 4 and 5 return view models.
        int i = this.kind;
        Object object = null;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        GameDetailActivity gameDetailActivity = this.activity;
        switch (i) {
            case 0: {
                // Opens the lobby with its "my_game" tab selected; the intent names the lobby
                // class inside this activity's own package.
                Intent addFlags = new Intent("com.mivivia.android.action.LOBBY").setClassName(gameDetailActivity.getPackageName(), "com.mivivia.android.feature.lobby.LobbyActivity").putExtra("select_tab_key", "my_game").addFlags(603979776);
                gameDetailActivity.startActivity(addFlags);
                Activity findActivity = ActivityUtils.findActivity(gameDetailActivity);
                if (findActivity != null) {
                    // Calling overridePendingTransition(0, 0) right after startActivity and again
                    // right after finish turns off both the enter and the exit animation, so the
                    // switch appears instant.
                    findActivity.overridePendingTransition(0, 0);
                }
                gameDetailActivity.finish();
                gameDetailActivity.overridePendingTransition(0, 0);
                return unit;
            }
            case 1: {
                // A LinkedHashMap keeps insertion order, so game_id, when present, always comes
                // before game_name in the returned read-only map.
                java.util.LinkedHashMap builder = new java.util.LinkedHashMap();
                GameDetailArgs args = gameDetailActivity.args;
                // args is read again before each use, and each read has its own null check.
                if (args == null) {
                    ObjectUtils.fail("args");
                    throw null;
                }
                if (args.getCatalogId().length() > 0) {
                    GameDetailArgs args2 = gameDetailActivity.args;
                    if (args2 == null) {
                        ObjectUtils.fail("args");
                        throw null;
                    }
                    String catalogId = args2.getCatalogId();
                    // Adds the "game_" prefix only when it is missing: catalogId "42" becomes
                    // "game_42", while "game_42" stays as it is.
                    builder.put("game_id", catalogId.length() != 0 && !catalogId.startsWith("game_") ? "game_".concat(catalogId) : catalogId);
                }
                GameDetailArgs args3 = gameDetailActivity.args;
                if (args3 == null) {
                    ObjectUtils.fail("args");
                    throw null;
                }
                String title = args3.getTitle();
                // An empty title leaves object null, so game_name is left out of the map rather
                // than stored as "".
                if (title.length() > 0) {
                    object = title;
                }
                if (object != null) {
                    builder.put("game_name", object);
                }
                return java.util.Collections.unmodifiableMap(builder);
            }
            case 2: {
                TabFocusCoordinator focusCoordinator = gameDetailActivity.focusCoordinator;
                if (focusCoordinator != null) {
                    focusCoordinator.focusCurrentPage();
                }
                return unit;
            }
            case 3: {
                // The chosen slot's ordinal picks the result. Ordinal 0 returns true with no
                // further focus work, ordinal 1 returns whether the banner container accepted
                // focus, and any other ordinal reaches Assertions.unreachable and returns null.
                int ordinal = (gameDetailActivity.tryFocusActionBar() ? GameDetailSlot.ACTION_BAR : GameDetailSlot.BANNER).ordinal();
                boolean z = true;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        Assertions.unreachable();
                        return object;
                    }
                    View view = gameDetailActivity.bannerContainer;
                    if (view == null) {
                        ObjectUtils.fail("bannerContainer");
                        throw null;
                    }
                    z = view.requestFocus();
                }
                object = z;
                return object;
            }
            case 4: {
                // A ViewModelProvider scoped to the activity returns the same instance on each
                // call for as long as that activity's store lives.
                return (GameLaunchViewModel) new androidx.lifecycle.ViewModelProvider(gameDetailActivity).get(GameLaunchViewModel.class);
            }
            case 5: {
                return (GameDetailViewModel) new androidx.lifecycle.ViewModelProvider(gameDetailActivity).get(GameDetailViewModel.class);
            }
            default: {
                // Sends RetryState to the detail view model first, then rebinds the action state,
                // so the rebind runs after the retry has been handed over.
                new androidx.lifecycle.ViewModelProvider(gameDetailActivity).get(GameDetailViewModel.class).handleAction(RetryState.INSTANCE);
                gameDetailActivity.bindActionState();
                return unit;
            }
        }
    }
}
