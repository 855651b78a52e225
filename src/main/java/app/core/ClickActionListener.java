/*
 * Multi-purpose callback whose behavior depends on which interface method is called and on what
 * obj holds. It forwards player events to a Player.Listener, scales progress into an EditorWriter,
 * posts a view update for a grid item, or picks which view takes D-pad focus next from a row of a
 * game library. value carries the number for each use: a playback state or transition reason, a
 * progress base, a row index, or an argument to the view update task. Each method casts obj to the
 * type it needs, so calling a method that does not match what obj holds fails on the cast.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import androidx.leanback.widget.ViewHolderTask;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;
import com.mivivia.android.feature.lobby.LobbyActivity;

public final class ClickActionListener implements Callback5, ViewFinder, ViewHolderTask, ProgressSink {
    /**
     * Only accept reads mode; the other methods ignore it.
     */
    public final int mode;
    public final int value;
    public final Object obj;

    public ClickActionListener(final int value, final int mode, final Object obj) {
        this.mode = mode;
        this.obj = obj;
        this.value = value;
    }

    @Override
    public void accept(final Object o) {
        // Mode 0 expects obj to be a PlayerState and reports value as the new playback state. Any
        // other mode expects a MediaItem and reports the transition to it, value being the reason.
        switch (this.mode) {
            case 0: {
                final PlayerState holder = (PlayerState) this.obj;
                final Player.Listener listener = (Player.Listener) o;
                final Timeline2 snapshot = holder.timeline;
                listener.onPlaybackStateChanged(this.value);
                return;
            }
            default: {
                final MediaItem source = (MediaItem) this.obj;
                final int value = this.value;
                ((Player.Listener) o).onMediaItemTransition(source, value);
                return;
            }
        }
    }

    /**
     * Maps a percentage n into the span from value up to 85 as value + (85 - value) * n / 100,
     * with the span clamped at 0. For example, value 20 and n 50 give 65 * 50 / 100 = 32 in
     * integer division, so the result is 52. A value of 90 gives a span of 0, so the result stays
     * at 90 for every n.
     */
    @Override
    public void updateProgress(final int n) {
        ((EditorWriter)this.obj).invoke((85 - this.value < 0 ? 0 : (85 - this.value)) * n / 100 + this.value);
    }

    @Override
    public void run(final RecyclerView.ViewHolder f) {
        final TvVerticalGridView tvVerticalGridView = (TvVerticalGridView)this.obj;
        final int default1 = TvVerticalGridView.DEFAULT_STATE;
        final View itemView = f.itemView;
        // getClass() acts as a null check, so a holder without an itemView fails here.
        itemView.getClass();
        final ViewUpdateTask task = new ViewUpdateTask(tvVerticalGridView, itemView, this.value, 8, 0);
        // The task is posted to the item view's message queue, so it runs after the current call
        // returns rather than inline.
        itemView.post(new ShowExportResultTask(tvVerticalGridView, 24, task));
    }

    @Override
    public View findViewById(final int n) {
        final GameLibraryFragment fragment = (GameLibraryFragment)this.obj;
        // size counts the header rows; value is the index of the row this listener belongs to.
        final int size = fragment.headers.size();
        // map the focus direction to the navigation target
        RowFocusTarget target;
        // n uses the View focus direction constants: 17 is left, 33 up, 66 right and 130 down. Any
        // other direction leaves target null, and the method returns null.
        switch (n) {
            case 17: {
                target = RowFocusTarget.Stay;
                break;
            }
            case 33: {
                // Moving up from row 0, or from a negative index, leaves the rows for the primary
                // navigation.
                if (this.value <= 0) {
                    target = RowFocusTarget.ToPrimaryNav;
                    break;
                }
                target = RowFocusTarget.ToPrevRow;
                break;
            }
            case 66: {
                target = RowFocusTarget.Stay;
                break;
            }
            case 130: {
                // Moving down goes to the next row unless this is the last row or there are no
                // headers. For example, with size 3, value 1 moves to row 2, while value 2 moves
                // to the grid.
                if (size > 0 && this.value < size - 1) {
                    target = RowFocusTarget.ToNextRow;
                    break;
                }
                target = RowFocusTarget.ToGrid;
                break;
            }
            default: {
                target = null;
                break;
            }
        }
        if (target != null) {
            switch (target) {
                case ToPrimaryNav: {
                    // Returns the activity's current focus only when the host is a LobbyScreen
                    // whose canFocusCurrentTab returns true; otherwise it returns null.
                    final ActivityHost host = fragment.getHostActivity();
                    final LobbyScreen lobbyScreen;
                    if (host instanceof LobbyScreen) {
                        lobbyScreen = (LobbyScreen) host;
                    }
                    else {
                        lobbyScreen = null;
                    }
                    if (lobbyScreen != null && ((LobbyActivity)lobbyScreen).canFocusCurrentTab()) {
                        final Activity activity = fragment.getHostActivity();
                        if (activity != null) {
                            return activity.getCurrentFocus();
                        }
                    }
                    return null;
                }
                case ToPrevRow: {
                    return fragment.focusRowAt(this.value - 1);
                }
                case ToNextRow: {
                    return fragment.focusRowAt(this.value + 1);
                }
                case ToGrid: {
                    // While the fragment is mounting, the grid is not consulted, and the last
                    // header row is returned.
                    if (fragment.mounting) {
                        return fragment.getRowView(fragment.headers.size() - 1);
                    }
                    final DataHolder binding = fragment.binding;
                    if (binding != null) {
                        final RecyclerView recyclerView = ((TvDpadGridView)binding.second).recyclerView;
                        final int headerCount = fragment.headers.size();
                        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // An adapter with no more items than there are headers sends focus back to
                        // the last header row. A missing adapter counts as 0 items.
                        if ((adapter != null ? adapter.getItemCount() : 0) <= headerCount) {
                            return fragment.getRowView(fragment.headers.size() - 1);
                        }
                        // When tryFocusGame returns true, the activity's current focus is
                        // returned, or the first visible child if nothing is focused.
                        if (fragment.tryFocusGame()) {
                            final Activity l3 = fragment.getHostActivity();
                            if (l3 != null) {
                                final View currentFocus = l3.getCurrentFocus();
                                if (currentFocus != null) {
                                    return currentFocus;
                                }
                            }
                            return fragment.findFirstVisibleChild();
                        }
                        // Otherwise the first visible child is asked for focus directly. If it is
                        // absent or refuses, the last header row is the fallback.
                        final View firstVisibleChild = fragment.findFirstVisibleChild();
                        if (firstVisibleChild != null && firstVisibleChild.requestFocus()) {
                            final Activity l4 = fragment.getHostActivity();
                            if (l4 != null) {
                                final View currentFocus2 = l4.getCurrentFocus();
                                if (currentFocus2 != null) {
                                    return currentFocus2;
                                }
                            }
                            return firstVisibleChild;
                        }
                        return fragment.getRowView(fragment.headers.size() - 1);
                    }
                    // Without a binding, the same fallback to the last header row applies.
                    return fragment.getRowView(fragment.headers.size() - 1);
                }
                case Stay: {
                    // Left and right keep focus on this row's own view.
                    return fragment.getRowView(this.value);
                }
                default: {
                    // Every RowFocusTarget value is handled above, so this branch is only reached if a
                    // new one is added.
                    Failures.noWhenBranchMatched();
                    return null;
                }
            }
        }
        return null;
    }
}
