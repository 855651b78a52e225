/*
 * Handles keys for a grid of lobby views in which the first columns entries of items form the top
 * row. On key down, UP from a lower view moves focus to the nearest top-row view, and UP on the
 * top row, or from a view not in items, lets the lobby activity focus its current tab. DOWN from
 * the top row moves to the nearest view in the rest of the grid, or else into the more section
 * when the fragment inflates it. CENTER or ENTER on the profile card runs the account action.
 * Every unhandled case returns false, so the key goes on to other handlers.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.mivivia.android.R;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.List;

public final class LobbyKeyListener implements View.OnKeyListener {
    public final List items;
    public final int columns;
    public final MineFragment host;
    public final List fallbackItems;

    public LobbyKeyListener(List items, int columns, MineFragment host, List fallbackItems) {
        this.items = items;
        this.columns = columns;
        this.host = host;
        this.fallbackItems = fallbackItems;
    }

    // Key codes: 19 = DPAD_UP, 20 = DPAD_DOWN, 23 = DPAD_CENTER, 66 = ENTER.
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN; key-up events always fall through to false.
        if (event.getAction() == 0) {
            List currentList = this.items;
            int initColumns = this.columns;
            MineFragment fragment = this.host;
            if (keyCode != 19) {
                if (keyCode != 20) {
                    if ((
                            keyCode == 23
                            || keyCode == 66
                    ) && v.getId() == R.id.mine_profile_card) {
                        // DPAD_CENTER or ENTER runs the account action (sign in, or confirm
                        // sign-out) only when the key lands on the profile card view.
                        fragment.onAccountClick();
                        return true;
                    }
                } else {
                    int index = currentList.indexOf(v);
                    // Example: with columns 3 and five items, a view at index 1 looks for the
                    // nearest of items 3 and 4; a single-row grid skips this step.
                    if (index >= 0 && index < initColumns && currentList.size() > initColumns) {
                        v.getClass();
                        View view = ViewFocusFinder.findNearest(v, CollectionUtils.drop(currentList, initColumns));
                        if (view != null) {
                            return view.requestFocus();
                        }
                    }
                    // Reached when the view is below the top row or no nearer view was found;
                    // non-empty fallbackItems take priority over the fragment's more cards.
                    if (fragment.inflateMoreSection()) {
                        List source = fallbackItems.isEmpty()
                                ? fragment.getMoreCards()
                                : fallbackItems;
                        v.getClass();
                        View view = ViewFocusFinder.findNearest(v, source);
                        if (view != null) {
                            return view.requestFocus();
                        }
                    }
                }
            } else if (currentList.indexOf(v) >= initColumns) {
                v.getClass();
                View view = ViewFocusFinder.findNearest(v, kotlin.collections.CollectionsKt.take(currentList, initColumns));
                if (view != null) {
                    return view.requestFocus();
                }
            } else {
                ActivityHost activityHost = fragment.getHostActivity();
                LobbyScreen lobbyScreen = activityHost instanceof LobbyScreen
                        ? (LobbyScreen) activityHost
                        : null;
                // UP is consumed only when the activity reports it can focus its tab; a host that
                // is not a LobbyScreen leaves the key unconsumed.
                if (lobbyScreen != null && ((LobbyActivity) lobbyScreen).canFocusCurrentTab()) {
                    return true;
                }
            }
        }
        return false;
    }
}
