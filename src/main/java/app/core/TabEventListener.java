/*
 * Callbacks that a GridLayoutManager2 user receives when a tab position changes, gains focus or is
 * bound.
 */
package app.core;

public interface TabEventListener {

   void onTabChanged(GridLayoutManager2 layoutManager, int position);

   void onTabFocused(GridLayoutManager2 layoutManager);

   void onTabBound(GridLayoutManager2 layoutManager, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);

}
