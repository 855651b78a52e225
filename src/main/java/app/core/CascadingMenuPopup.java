/*
 * Shows a menu and the submenus opened from it as a stack of MenuPopupWindow popups, one
 * CascadeEntry per open level in showingEntries, root first and deepest last. Menus added before
 * show() wait in pendingMenus and are opened by show(); once showing, addMenu opens them at once,
 * and onSubMenuSelected either refocuses a level already open or adds the submenu. showMenuPopup
 * builds each popup and places a submenu beside its parent row, switching sides when it would
 * leave the visible frame; the chosen side lives in dropDirection and is saved per entry.
 * closeMenu removes a level and closes the one after it; when none remain it notifies the
 * callback, unregisters the layout and attach listeners added by show(), and calls
 * dismissListener.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;
import androidx.core.view.ViewCompat;

import com.mivivia.android.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class CascadingMenuPopup extends PopupMenuBase implements View.OnKeyListener, PopupWindow.OnDismissListener {

    /**
     * Passed unchanged to every MenuAdapter built in showMenuPopup.
     */
    public final boolean overflowOnly;
    /**
     * Width limit handed to measureMenuWidth for every level.
     */
    public final int contentWidth;
    public final Handler handler;
    public View anchorView;
    public final Context context;
    /**
     * Menus added while nothing is showing; show() opens them in insertion order, so the first one
     * becomes the root popup.
     */
    public final ArrayList pendingMenus = new ArrayList<>();
    /**
     * Ordered from root to deepest open submenu; isShowing reads the first entry and getListView
     * the last.
     */
    public final ArrayList showingEntries = new ArrayList<>();
    public final GlobalLayoutListener globalLayoutListener = new GlobalLayoutListener(2, this);
    public final AttachStateListener attachStateListener = new AttachStateListener(0, this);
    public final ContentAdapter itemHoverListener = new ContentAdapter(16, this);
    /**
     * Side the next submenu opens on: 1 is to the right of the parent list, 0 to the left, going
     * by the checks in showMenuPopup.
     */
    public int dropDirection;
    public int gravitySetting = 0;
    /**
     * gravitySetting resolved against the anchor's layout direction; recomputed whenever the
     * gravity or the anchor changes.
     */
    public int absoluteGravity = 0;
    /**
     * True once setHorizontalOffset has been called, so an offset of 0 can be told apart from no
     * offset; the same holds for yOffset.
     */
    public boolean xOffset;
    public boolean yOffset;
    public final int popupStyleAttr;
    public PopupWindow.OnDismissListener dismissListener;
    public boolean popupAnimated;
    public SelectionListener2 menuCallback;
    public ViewTreeObserver treeObserver;
    /**
     * Anchor captured by show(); closeMenu removes the attach listener from this view, so it must
     * be set before the last level closes.
     */
    public View shownAnchor;
    public boolean forceDropDown;
    public int horizontalOffset;
    public int verticalOffset;
    public boolean headerTitleEnabled;

    public CascadingMenuPopup(Context context, View anchor, int popupStyleAttr, boolean overflowOnly) {
        this.context = context;
        this.anchorView = anchor;
        this.popupStyleAttr = popupStyleAttr;
        this.overflowOnly = overflowOnly;
        this.forceDropDown = false;
        // Layout direction 1 is RTL, so submenus start on the right unless the anchor is
        // right-to-left.
        this.dropDirection = ViewCompat.getLayoutDirection(anchor) != 1 ? 1 : 0;
        Resources res = context.getResources();
        // The larger of half the display width and the dimension wins, e.g. a 1080 px wide display
        // gives 540 unless the dimension is bigger.
        this.contentWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        // The no-argument Handler binds to the calling thread's Looper, so this must be built on a
        // thread that has one.
        this.handler = new Handler();
    }

    @Override
    public final boolean isShowing() {
        ArrayList list = this.showingEntries;
        // Only the root popup is checked; deeper levels can be open only while it is.
        return list.size() > 0 && ((CascadeEntry) list.get(0)).window.isShowing();
    }

    @Override
    public final void closeMenu(MenuBuilder closedMenu, boolean isParentMenuClosing) {
        ArrayList list = this.showingEntries;
        int size = list.size();

        // Entries are matched by identity; a menu that is not open here leaves everything
        // unchanged.
        int entryIndex = -1;
        for (int i = 0; i < size; i++) {
            if (closedMenu == ((CascadeEntry) list.get(i)).menu) {
                entryIndex = i;
                break;
            }
        }
        if (entryIndex < 0) return;

        int nextIndex = entryIndex + 1;
        // The level opened from this one is closed before this entry is removed, so no submenu
        // stays open without its parent.
        if (nextIndex < list.size()) {
            ((CascadeEntry) list.get(nextIndex)).menu.close(false);
        }

        CascadeEntry entry = (CascadeEntry) list.remove(entryIndex);
        MenuBuilder menuBuilder = entry.menu;
        MenuPopupWindow holder = entry.window;

        // Unregistering stops the closed menu from reporting to this popup again.
        menuBuilder.removeMenuPresenter(this);

        // With popupAnimated set, the exit transition (API 23+) and animation style are cleared so
        // the window goes away without animating.
        if (this.popupAnimated) {
            if (Build.VERSION.SDK_INT >= 23) {
                holder.setExitTransition(null);
            }
            holder.setAnimationStyle(0);
        }
        holder.dismiss();

        // The side recorded for the new deepest level is restored so the next submenu opens
        // relative to it; with nothing open, the layout-direction default is restored.
        int newSize = list.size();
        if (newSize > 0) {
            this.dropDirection = ((CascadeEntry) list.get(newSize - 1)).position;
        } else {
                this.dropDirection = ViewCompat.getLayoutDirection(this.anchorView) == 1 ? 0 : 1;
        }

        // While levels remain, the root is closed only when the parent menu is closing; otherwise
        // this call ends here.
        if (newSize != 0) {
            if (isParentMenuClosing) {
                ((CascadeEntry) list.get(0)).menu.close(false);
            }
            return;
        }

        this.dismiss();

        SelectionListener2 cb = this.menuCallback;
        if (cb != null) {
            cb.onSelectionChanged(closedMenu, true);
        }

        // The observer is cleared even when no longer alive, so the next show() sees null and
        // registers the global layout listener again.
        ViewTreeObserver observer = this.treeObserver;
        if (observer != null) {
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(this.globalLayoutListener);
            }
            this.treeObserver = null;
        }

        this.shownAnchor.removeOnAttachStateChangeListener(this.attachStateListener);

        // Called without a null check, so setOnDismissListener must have been called before the
        // last level closes.
        this.dismissListener.onDismiss();
    }

    @Override
    public final void refreshAdapters() {
        ArrayList entries = this.showingEntries;
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            CascadeEntry entry = (CascadeEntry) it.next();
            ListAdapter adapter = entry.window.getListView().getAdapter();
            MenuAdapter menuAdapter;
            // A header added in showMenuPopup wraps the list's adapter, so the MenuAdapter is
            // unwrapped before being notified.
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter wrapper = (HeaderViewListAdapter) adapter;
                menuAdapter = (MenuAdapter) wrapper.getWrappedAdapter();
            } else {
                menuAdapter = (MenuAdapter) adapter;
            }
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void show() {
        // A second call while showing does nothing, so pending menus and listeners are handled
        // only once.
        if (this.isShowing()) {
            return;
        }
        ArrayList menus = this.pendingMenus;
        for (Iterator it = menus.iterator(); it.hasNext(); ) {
            MenuBuilder menu = (MenuBuilder) it.next();
            this.showMenuPopup(menu);
        }
        menus.clear();

        View anchor = this.anchorView;
        this.shownAnchor = anchor;
        if (anchor != null) {
            // The global layout listener is added only when no observer is held, so repeated
            // show() calls don't register it twice.
            boolean addGlobalListener = this.treeObserver == null;
            ViewTreeObserver observer = anchor.getViewTreeObserver();
            this.treeObserver = observer;
            if (addGlobalListener) {
                observer.addOnGlobalLayoutListener(this.globalLayoutListener);
            }
            this.shownAnchor.addOnAttachStateChangeListener(this.attachStateListener);
        }
    }

    @Override
    public final void dismiss() {
        ArrayList list = this.showingEntries;
        int size = list.size();
        if (size <= 0) return;

        // Dismissing a window triggers onDismiss, which closes menus and shrinks showingEntries,
        // so the loop runs over a copy, deepest level first.
        CascadeEntry[] array = (CascadeEntry[]) list.toArray(new CascadeEntry[size]);
        for (int i = size - 1; i >= 0; i--) {
            CascadeEntry entry = array[i];
            if (entry.window.isShowing()) {
                entry.window.dismiss();
            }
        }
    }

    @Override
    public final void setCallback(SelectionListener2 callback) {
        this.menuCallback = callback;
    }

    @Override
    public final ListView getListView() {
        ArrayList list = this.showingEntries;
        if (list.isEmpty()) return null;
        // Deepest open level's list, or null when nothing is open.
        return ((CascadeEntry) list.get(list.size() - 1)).window.getListView();
    }

    @Override
    public final boolean isCascading() {
        return false;
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder submenu) {
        ArrayList list = this.showingEntries;
        for (Object obj : list) {
            CascadeEntry entry = (CascadeEntry) obj;
            // A submenu that is already open only gets focus moved to its list.
            if (submenu == entry.menu) {
                entry.window.getListView().requestFocus();
                return true;
            }
        }

        // A submenu with no visible items is not opened and false is returned.
        if (submenu.hasVisibleItems()) {
            this.addMenu(submenu);
            SelectionListener2 cb = this.menuCallback;
            if (cb != null) {
                cb.isSelectable(submenu);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void addMenu(MenuBuilder menu) {
        // Registered as presenter before showing so closeMenu can unregister it later.
        menu.addMenuPresenter(this, this.context);
        if (this.isShowing()) {
            this.showMenuPopup(menu);
        } else {
            this.pendingMenus.add(menu);
        }
    }

    @Override
    public final void setAnchorView(View view) {
        if (this.anchorView != view) {
            this.anchorView = view;
            int gravity = this.gravitySetting;
            // Gravity is resolved against the new view's direction, e.g. a start gravity becomes
            // right-hand for an RTL view.
            this.absoluteGravity = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(view));
        }
    }

    @Override
    public final void setForceShowIcon(boolean forceShowIcon) {
        // Stored in forceDropDown, which showMenuPopup reads only for the root popup.
        this.forceDropDown = forceShowIcon;
    }

    @Override
    public final void onDismiss() {
        ArrayList list = this.showingEntries;
        int size = list.size();
        CascadeEntry entry = null;
        // Finds the first level whose window has stopped showing; only that one is closed per
        // call.
        for (int i = 0; i < size; i++) {
            CascadeEntry curr = (CascadeEntry) list.get(i);
            if (!curr.window.isShowing()) {
                entry = curr;
                break;
            }
        }
        if (entry != null) {
            entry.menu.close(false);
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Action 1 is ACTION_UP and key code 82 is KEYCODE_MENU, so releasing the menu key on any
        // level's list dismisses every level.
        if (event.getAction() == 1 && keyCode == 82) {
            this.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public final void setGravity(int gravity) {
        if (this.gravitySetting != gravity) {
            this.gravitySetting = gravity;
            View anchor = this.anchorView;
                // Resolved with the current anchor's direction; setAnchorView repeats this when
                // the anchor changes.
                this.absoluteGravity = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(anchor));
        }
    }

    @Override
    public final void setHorizontalOffset(int horizontalOffset) {
        // The flag marks the offset as set; it is applied only to popups not placed beside a
        // parent row.
        this.xOffset = true;
        this.horizontalOffset = horizontalOffset;
    }

    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public final void setHeaderTitleEnabled(boolean enabled) {
        this.headerTitleEnabled = enabled;
    }

    @Override
    public final void setVerticalOffset(int verticalOffset) {
        this.yOffset = true;
        this.verticalOffset = verticalOffset;
    }

    public final void showMenuPopup(MenuBuilder menu) {
        boolean secondEntryExists;
        Context ctx = this.context;
        LayoutInflater from = LayoutInflater.from(ctx);

        MenuAdapter adapter = new MenuAdapter(menu, from, this.overflowOnly, R.layout.abc_cascading_menu_item_layout);

        // The root forces icons only when forceDropDown is set; a submenu forces them when at
        // least one visible item has an icon, e.g. one iconed item among five shows the icon space
        // for all.
        if (!this.isShowing() && this.forceDropDown) {
            adapter.setForceShowIcon(true);
        } else if (this.isShowing()) {
            int itemCount = menu.size();
            boolean hasVisibleIcon = false;
            for (int i = 0; i < itemCount; i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && item.getIcon() != null) {
                    hasVisibleIcon = true;
                    break;
                }
            }
            adapter.setForceShowIcon(hasVisibleIcon);
        }
        int widthMeasure = PopupMenuBase.measureMenuWidth(adapter, ctx, this.contentWidth);

        MenuPopupWindow popup = new MenuPopupWindow(ctx, null, this.popupStyleAttr, 0);
        popup.setHoverListener(this.itemHoverListener);
        popup.setOnItemClickListener(this);

        popup.setOnDismissListener(this);
        popup.setAnchorView(this.anchorView);
        popup.setDropDownGravity(this.absoluteGravity);
        popup.setModal(true);

        // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the popup does not interact with the soft
        // keyboard.
        popup.setInputMethodMode(2);

        popup.setAdapter(adapter);
        popup.setContentWidth(widthMeasure);
        popup.setDropDownGravity(this.absoluteGravity);

        ArrayList showingEntries = this.showingEntries;
        int entryCount = showingEntries.size();
        CascadeEntry parentEntry = null;
        View anchorChildView = null;
        // For a submenu, the parent is the deepest open entry; the item holding this menu is
        // looked up there, then its adapter position, then its on-screen row.
        if (entryCount > 0) {
            parentEntry = (CascadeEntry) showingEntries.get(entryCount - 1);
            MenuBuilder parentMenu = parentEntry.menu;
            MenuItem matchingItem = null;
            for (int i = 0; i < parentMenu.size(); i++) {
                MenuItem item = parentMenu.getItem(i);
                if (item.hasSubMenu() && menu == item.getSubMenu()) {
                    matchingItem = item;
                    break;
                }
            }
            if (matchingItem != null) {
                ListView list = parentEntry.window.getListView();
                ListAdapter listAdapter = list.getAdapter();

                MenuAdapter menuAdapter;
                int headerOffset;
                if (listAdapter instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter headerWrapper = (HeaderViewListAdapter) listAdapter;
                    headerOffset = headerWrapper.getHeadersCount();
                    menuAdapter = (MenuAdapter) headerWrapper.getWrappedAdapter();
                } else {
                    menuAdapter = (MenuAdapter) listAdapter;
                    headerOffset = 0;
                }

                int adapterCount = menuAdapter.getCount();
                int matchPosition = -1;
                for (int i = 0; i < adapterCount; i++) {
                    if (matchingItem == menuAdapter.getItem(i)) {
                        matchPosition = i;
                        break;
                    }
                }

                if (matchPosition != -1) {
                    // Adapter positions count from the first item, so headers are added and the
                    // first visible position subtracted; e.g. position 3, one header, first
                    // visible 2 gives child 2. A result outside the attached children means the
                    // row is scrolled off, and the popup is then placed like a root one.
                    int childIndex = (matchPosition + headerOffset) - list.getFirstVisiblePosition();
                    if (childIndex < 0 || childIndex >= list.getChildCount()) {
                        anchorChildView = null;
                    } else {
                        anchorChildView = list.getChildAt(childIndex);
                    }
                }
            }
        }

        if (anchorChildView != null) {
            // Touch modality is turned off so touches outside the submenu still reach the popups
            // beneath it.
            popup.setTouchModal(false);

            // The enter transition is cleared on API 23 and newer.
            if (Build.VERSION.SDK_INT >= 23) {
                popup.setEnterTransition(null);
            }

            ListView parentListView = ((CascadeEntry) showingEntries.get(showingEntries.size() - 1)).window.getListView();
            int[] location = new int[2];
            parentListView.getLocationOnScreen(location);

            Rect visibleFrame = new Rect();
            this.shownAnchor.getWindowVisibleDisplayFrame(visibleFrame);

            // Keep the current side while the submenu fits there, otherwise switch sides.
            int newDropDir = 0;
            // Example: parent list at x 600, 300 wide, submenu 250, frame right edge 1080: 600 +
            // 300 + 250 = 1150 > 1080, so the side switches to 0 (left). Going left from x 100
            // with width 250 gives -150 < 0, so it switches to 1.
            if (this.dropDirection == 1) {
                if (location[0] + parentListView.getWidth() + widthMeasure <= visibleFrame.right) {
                    newDropDir = 1;
                }
            } else if (location[0] - widthMeasure < 0) {
                newDropDir = 1;
            }
            // Despite its name, this flag is true when the submenu opens on the right.
            secondEntryExists = newDropDir == 1;
            this.dropDirection = newDropDir;

            int hOffset;
            int vOffset;
            // On API 26+ the popup anchors to the row itself; below that, offsets are the screen
            // distance from the main anchor to the row, measured from right edges when horizontal
            // gravity (mask 7) is RIGHT (5).
            if (Build.VERSION.SDK_INT >= 26) {
                popup.setAnchorView(anchorChildView);
                hOffset = 0;
                vOffset = 0;
            } else {
                int[] anchorPos = new int[2];
                this.anchorView.getLocationOnScreen(anchorPos);
                int[] childPos = new int[2];
                anchorChildView.getLocationOnScreen(childPos);

                if ((this.absoluteGravity & 7) == 5) {
                    anchorPos[0] += this.anchorView.getWidth();
                    childPos[0] += anchorChildView.getWidth();
                }

                hOffset = childPos[0] - anchorPos[0];
                vOffset = childPos[1] - anchorPos[1];
            }

            int finalHOffset;
            // Example with left gravity, row 300 wide, submenu 250: opening right adds 300 so the
            // submenu starts at the row's right edge; opening left subtracts 250 so it ends at the
            // row's left edge. Right gravity measures from right edges, so the added and
            // subtracted widths swap.
            if ((this.absoluteGravity & 5) == 5) {
                if (secondEntryExists) {
                    finalHOffset = hOffset + widthMeasure;
                } else {
                    finalHOffset = hOffset - anchorChildView.getWidth();
                }
            } else {
                if (secondEntryExists) {
                    finalHOffset = hOffset + anchorChildView.getWidth();
                } else {
                    finalHOffset = hOffset - widthMeasure;
                }
            }

            popup.setHorizontalOffset(finalHOffset);
            // Overlapping the anchor puts the submenu's top at the row's top instead of below it.
            popup.setOverlapAnchor(true);
            popup.setVerticalOffset(vOffset);
        } else {
            if (this.xOffset) {
                popup.setHorizontalOffset(this.horizontalOffset);
            }
            if (this.yOffset) {
                popup.setVerticalOffset(this.verticalOffset);
            }
            Rect epc = this.epicenterBounds;
            // The epicenter bounds are copied into a new Rect before being handed to the popup.
            popup.setEpicenterBounds(epc != null ? new Rect(epc) : null);
        }

        // Each entry keeps the side chosen for it so closeMenu can restore it.
        showingEntries.add(new CascadeEntry(popup, menu, this.dropDirection));
        popup.show();

        // The list view is read only after show(), and the key listener goes on it so the menu key
        // works on every level.
        ListView listView = popup.getListView();
        listView.setOnKeyListener(this);

        // Only the root level gets the title header, when enabled and the menu has a title; the
        // header is not selectable, and show() runs again so the open popup is updated to include
        // it.
        if (parentEntry == null && this.headerTitleEnabled && menu.getHeaderTitle() != null) {
            FrameLayout headerView = (FrameLayout) from.inflate(R.layout.abc_popup_menu_header_item_layout, listView, false);
            TextView titleView = headerView.findViewById(android.R.id.title);
            headerView.setEnabled(false);
            titleView.setText(menu.getHeaderTitle());
            listView.addHeaderView(headerView, null, false);
            popup.show();
        }
    }
}
