/*
 * Lets one class stand for many small lobby callbacks, with invoke switching on kind. Some kinds
 * read the activity's tab row, pager, adapter or featured state. Others act on it: they start the
 * reveal, finish the activity, or dismiss a dialog and clear its field. The rest create a view
 * model, router or handler bound to the activity. Readers tolerate views and adapters that are not
 * set yet: they return -1, null, an empty list or false instead of throwing.
 */
package app.core;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.Collections;

/**
 * One no-argument function over the lobby activity; kind picks what it does or returns:
 * 0 index the tab row reveals (its selected tab), 1 current tab key, 2 current tab list,
 * 3 whether the current page is the featured tab, 4 featured background height,
 * 5 starts the featured reveal, 6 exit confirmed, 7 exit declined,
 * 8 image exit popup confirmed, 9 image exit popup declined, 10 image exit popup closed,
 * 11 auth view model, 12 featured view model, 13 chrome event router, 14 back press handler,
 * 15 upgrade popup cancelled.
 */
public final class ActionProvider implements ValueProvider {
    public final LobbyActivity activity;
    public final int kind;

    public ActionProvider(LobbyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        LobbyActivity activity = this.activity;
        switch (kind) {
            case 0: {
                TvMemoryTabRow tabRow = activity.lobbyTabRow;
                // -1 stands for no tab row yet, since real indexes start at 0.
                return tabRow != null ? tabRow.getSelectedIndex() : -1;
            }
            case 1: {
                ViewPager pager = activity.viewPager;
                LobbyPagerAdapter adapter = activity.pagerAdapter;
                // Both are needed, because the key comes from the adapter's tab at the pager's
                // current position.
                if (pager == null || adapter == null) {
                    return null;
                }
                TabItem tab = (TabItem) CollectionUtils.getOrNull(pager.getCurrentItem(), adapter.tabs);
                return tab != null ? tab.key : null;
            }
            case 2: {
                LobbyPagerAdapter adapter = activity.pagerAdapter;
                return adapter != null ? adapter.tabs : Collections.emptyList();
            }
            case 3: {
                ViewPager pager = activity.viewPager;
                // False until the pager exists; after that, the activity decides from the current
                // page index.
                return pager != null && activity.isFeaturedTab(pager.getCurrentItem());
            }
            case 4:
                return activity.featuredHeight;
            case 5:
                activity.startFeaturedReveal();
                return null;
            case 6:
                // Yes on the exit confirm leaves the app.
                activity.finishActivity();
                return null;
            case 7: {
                TvGeneralDialog dialog = activity.exitDialog;
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                // The field is cleared even when no dialog was shown, so the next exit prompt
                // starts from null.
                activity.exitDialog = null;
                return null;
            }
            case 8:
                activity.finishActivity();
                return null;
            case 9: {
                DialogWrapper popup = activity.confirmPopup;
                if (popup != null) {
                    popup.dismissDialog();
                }
                activity.confirmPopup = null;
                return null;
            }
            case 10:
                // The popup closed by itself (back or dismiss): only the reference is dropped.
                activity.confirmPopup = null;
                return null;
            case 11:
                // A ViewModelProvider on the activity returns the same instance for that activity
                // across calls and configuration changes.
                return new ViewModelProvider(activity).get(AuthViewModel.class);
            case 12:
                return new ViewModelProvider(activity).get(FeaturedViewModel.class);
            case 13:
                // Unlike the view models, each call builds a new router or handler.
                return new ChromeEventRouter(activity);
            case 14:
                return new BackPressHandler(activity);
            default: {
                // default covers 15 and any other kind, so an unknown kind also dismisses the
                // upgrade popup.
                ConfirmDialog popup = activity.upgradePopup;
                if (popup != null) {
                    popup.dismissDialog();
                }
                activity.upgradePopup = null;
                return null;
            }
        }
    }
}
