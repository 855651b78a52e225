package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.List;

/**
 * Runnable whose kind picks the job; target and arg are cast by that kind.
 * Kind 14 (lobby back press): moves focus to the tab row, or scrolls the current page to its top
 * first, then reports the outcome to the SwitchFunction in arg. Kind 15 (lobby): hands new
 * featured background items (arg) to the background pager.
 */
public final class SwitchRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public SwitchRunnable(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    public SwitchRunnable(int kind, Object target) {
        this(target, kind, null);
    }

    @Override
    public void run() {
        switch (kind) {
            case 14: {
                LobbyActivity activity = (LobbyActivity) target;
                SwitchFunction onDone = (SwitchFunction) arg;
                ExitDialogAction action = (ExitDialogAction) onDone.obj;
                boolean handled = false;
                if (action == ExitDialogAction.SCROLL_CONTENT_TO_TOP) {
                    Fragment page = activity.getCurrentPage();
                    if (page instanceof ScrollHost) {
                        handled = ((ScrollHost) page).scrollToTopIfNeeded();
                    }
                }
                if (!handled) {
                    TvMemoryTabRow tabRow = activity.lobbyTabRow;
                    if (tabRow != null) {
                        int index = tabRow.getSelectedIndex();
                        handled = tabRow.focusItem(index < 0 ? 0 : index);
                    }
                }
                onDone.apply(handled);
                return;
            }
            case 15: {
                LobbyActivity activity = (LobbyActivity) target;
                List items = (List) arg;
                if (activity.isFinishing() || !activity.featuredShown) {
                    return;
                }
                activity.getFeaturedController();
                FeaturedBackgroundAdapter adapter = activity.featuredBackgroundAdapter;
                if (adapter != null) {
                    adapter.setFeaturedItems(items);
                }
                return;
            }
            default:
                ErrorReporter.reportUnexpected();
        }
    }
}
