/*
 * Lists a menu's non-action items for a list popup, leaving out the item that is currently
 * expanded. The expanded item's position is cached in expandedIndex, which getCount and getItem
 * use to shrink the count and shift positions past the gap. The cache is refreshed only in the
 * constructor and in notifyDataSetChanged, so menu changes must be followed by that call.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivivia.android.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
	/**
	 * Index of the expanded item within getNonActionItems, or -1 when no expanded item is in that
	 * list.
	 */
	public int expandedIndex = -1;
	public final MenuListPresenter presenter;

	public MenuItemAdapter(MenuListPresenter presenter) {
		this.presenter = presenter;
		updateExpandedIndex();
	}

	public final void updateExpandedIndex() {
		MenuBuilder menuBuilder = presenter.menu;
		MenuItemImpl itemNode = menuBuilder.getExpandedItem();
		if (itemNode != null) {
			// Recomputes the action/non-action split so the list searched below is current.
			menuBuilder.flagActionItems();
			ArrayList<MenuItemImpl> arrayList = menuBuilder.getNonActionItems();
			int size = arrayList.size();
			for (int i = 0; i < size; i++) {
				if (arrayList.get(i) == itemNode) {
					expandedIndex = i;
					return;
				}
			}
		}
		// Reached when nothing is expanded or the expanded item is an action item, so no row is
		// hidden.
		expandedIndex = -1;
	}

	@Override
	public final int getCount() {
		MenuListPresenter menuPresenter = presenter;
		MenuBuilder menuBuilder = menuPresenter.menu;
		menuBuilder.flagActionItems();
		int size = menuBuilder.getNonActionItems().size();
		// Uses the cached index; for example, four non-action items with one expanded give a count
		// of 3.
		if (this.expandedIndex < 0) {
			return size;
		}
		return size - 1;
	}

	@Override
	public final long getItemId(int i) {
		// Positions double as ids, so ids shift when the expanded item changes.
		return i;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The index is refreshed before observers are told, because they re-query getCount and
		// getItem right away.
		updateExpandedIndex();
		super.notifyDataSetChanged();
	}

	@Override // android.widget.Adapter
	public final MenuItemImpl getItem(int position) {
		MenuListPresenter menuPresenter = presenter;
		MenuBuilder menuBuilder = menuPresenter.menu;
		menuBuilder.flagActionItems();
		ArrayList<MenuItemImpl> arrayList = menuBuilder.getNonActionItems();
		int i = this.expandedIndex;
		// Skip over the expanded item, which is not listed
		if (i >= 0 && position >= i) {
			// Example: items A, B, C, D with C expanded at 2, so positions 0 and 1 give A and B,
			// and position 2 maps to 3, giving D.
			position++;
		}
		return arrayList.get(position);
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Inflates only when no view is recycled; the layout's root must be a MenuItemView for
			// the cast below.
			view = presenter.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
		}
		((MenuItemView) view).setItemData(getItem(i));
		return view;
	}
}
