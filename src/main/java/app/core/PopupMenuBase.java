/*
 * Adapts MenuPresenter and ShowableListMenu to popup menus. The final presenter methods forward to
 * abstract ones: closing goes to closeMenu, view updates to refreshAdapters, action-item flagging
 * to isCascading, and the presenter callback to a SelectionListener2 wrapper. The other presenter
 * hooks are no-ops or return fixed answers. Subclasses supply showing, positioning and the menus
 * themselves, while this base turns item clicks into menu actions and measures how wide a menu's
 * items need to be.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.ShowableListMenu;

/**
 * Base of a menu shown in popup windows: it registers with a MenuBuilder as its presenter, shows
 * the menu's items in list popups and performs the clicked item. The MenuPresenter calls are
 * passed on to the shorter names the subclasses implement.
 */
public abstract class PopupMenuBase implements ShowableListMenu, MenuPresenter, AdapterView.OnItemClickListener {

    /**
     * Null until assigned; nothing in this base reads it.
     */
    public Rect epicenterBounds;

    public abstract void setForceShowIcon(boolean forceShowIcon);

    public abstract void addMenu(MenuBuilder menu);

    public abstract void setGravity(int gravity);

    public abstract void setAnchorView(View anchor);

    public abstract void setHorizontalOffset(int horizontalOffset);

    public abstract void setVerticalOffset(int verticalOffset);

    public abstract void setHeaderTitleEnabled(boolean enabled);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void closeMenu(MenuBuilder menu, boolean allMenusAreClosing);

    public abstract void refreshAdapters();

    /**
     * Its answer is also what flagActionItems returns.
     */
    public abstract boolean isCascading();

    /**
     * Takes the wrapped form of the callback; the MenuPresenter.Callback overload below adapts
     * into it.
     */
    public abstract void setCallback(SelectionListener2 callback);

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        closeMenu(menu, allMenusAreClosing);
    }

    @Override
    public final void updateMenuView(boolean cleared) {
        refreshAdapters();
    }

    /**
     * A cascading popup reports that it flags action items; a non-cascading one does not.
     */
    @Override
    public final boolean flagActionItems() {
        return isCascading();
    }

    @Override
    public final void setCallback(final MenuPresenter.Callback callback) {
        // A null callback is passed on as null rather than wrapped, so subclasses see no listener
        // at all.
        setCallback(callback == null ? null : new SelectionListener2() {
            @Override
            public boolean isSelectable(MenuBuilder menu) {
                // Opening a submenu is reported through isSelectable, and its boolean result is
                // passed back unchanged.
                return callback.onOpenSubMenu(menu);
            }

            @Override
            public void onSelectionChanged(MenuBuilder menu, boolean allMenusAreClosing) {
                // Closing maps to onSelectionChanged with the same arguments.
                callback.onCloseMenu(menu, allMenusAreClosing);
            }
        });
    }

    /** The menu added this popup as its presenter already; nothing more to set up. */
    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
    }

    /** Popup menus build their own list views, so they hand out no MenuView. */
    @Override
    public MenuView getMenuView(ViewGroup root) {
        throw new UnsupportedOperationException("MenuPopups manage their own views");
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        // Action views are not expanded or collapsed here; false tells the menu nothing was
        // handled.
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public int getId() {
        // Every popup reports the same id, 0.
        return 0;
    }

    /** A popup keeps no state across configuration changes. */
    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    /**
     * Performs the clicked item on the menu that the clicked list shows. Flag 4 keeps the open
     * levels up when the item opens a submenu, which then cascades beside them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list adapter may be a HeaderViewListAdapter, so it is unwrapped to reach the
        // MenuAdapter; any other adapter type throws ClassCastException.
        ListAdapter outer = (ListAdapter) parent.getAdapter();
        MenuAdapter adapter = outer instanceof HeaderViewListAdapter
                ? (MenuAdapter) ((HeaderViewListAdapter) outer).getWrappedAdapter()
                : (MenuAdapter) outer;
        // The item is read from the outer adapter because position counts any header rows, while
        // the menu comes from the wrapped adapter.
        adapter.getAdapterMenu().performItemAction((MenuItem) outer.getItem(position), this, 4);
    }

    /**
     * The widest item view of the adapter, measured unconstrained, but never more than maxWidth
     * (returned as soon as one item reaches it).
     */
    public static int measureMenuWidth(ListAdapter adapter, Context context, int maxWidth) {
        int widest = 0;
        View itemView = null;
        int itemType = 0;
        ViewGroup parent = null;
        // One UNSPECIFIED spec serves for both width and height, so each item measures at its
        // natural size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // A view is reused only between items of the same view type; a change of type drops it
            // so that getView creates a fresh one.
            if (type != itemType) {
                itemType = type;
                itemView = null;
            }
            // The FrameLayout is created only once there is an item, and serves only as the parent
            // passed to getView.
            if (parent == null) {
                parent = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(spec, spec);
            int width = itemView.getMeasuredWidth();
            // Example: with maxWidth 300, widths 120 and 340 return 300 at the second item, while
            // widths 120 and 180 return 180. An empty adapter returns 0.
            if (width >= maxWidth) {
                return maxWidth;
            }
            if (width > widest) {
                widest = width;
            }
        }
        return widest;
    }
}
