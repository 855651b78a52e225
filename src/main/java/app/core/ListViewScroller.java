/*
 * Static pass-throughs to ListView's own scroll check and scroll-by-offset methods.
 */
package app.core;

import android.widget.ListView;

public abstract class ListViewScroller {

	public static boolean canScrollList(ListView listView, int direction) {
		return listView.canScrollList(direction);
	}

	public static void scrollListBy(ListView listView, int scrollY) {
		listView.scrollListBy(scrollY);
	}
}
