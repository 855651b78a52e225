/*
 * Cursor for filling a RecyclerView layout, where currentPosition moves by itemStep as views are
 * fetched. When scrapViews is set, views come only from that list and not from the Recycler. After
 * each hit in that list, the cursor jumps to the nearest remaining scrap view ahead of it.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class GridLayoutState {
    public int currentPosition;
    public int itemStep;
    public int startOffset;
    public int endOffset;
    public int pendingWidth;
    public int scrollAmount;
    public boolean isPreLayout;
    public int lastScrollDelta;
    public boolean isRunning = true;
    public int extraSpace = 0;
    public int extraStart = 0;
    public List scrapViews = null;

    // 根据视图更新当前位置偏移量
    public final void updateOffsetToNearest(View view) {
        // Looks for the smallest non-negative gap (position - currentPosition) * itemStep among
        // scrap views other than the one just taken, skipping removed items; a gap of 0 stops the
        // scan. Example: currentPosition 4, itemStep -1, scrap at 2 and 6 give gaps 2 and -2, so 2
        // wins. Requires scrapViews to be non-null.
        int nearestOffset = Integer.MAX_VALUE;
        View nearestView = null;
        int scrapCount = this.scrapViews.size();

        for (int index = 0; index < scrapCount; index++) {
            View scrapView = ((RecyclerView.ViewHolder) this.scrapViews.get(index)).itemView;
            RecyclerView.LayoutParams layoutManagerParams = (RecyclerView.LayoutParams) scrapView.getLayoutParams();
            if (scrapView != view && !layoutManagerParams.isItemRemoved()) {
                int positionGap = (layoutManagerParams.getViewLayoutPosition() - this.currentPosition) * this.itemStep;
                if (positionGap >= 0 && positionGap < nearestOffset) {
                    nearestView = scrapView;
                    nearestOffset = positionGap;
                    if (positionGap == 0) {
                        break;
                    }
                }
            }
        }

        // With no scrap view ahead, currentPosition becomes -1.
        if (nearestView == null) {
            this.currentPosition = -1;
        } else {
            this.currentPosition = ((RecyclerView.LayoutParams) nearestView.getLayoutParams()).getViewLayoutPosition();
        }
    }

    // 根据指定位置获取视图
    public final View getViewForPosition(RecyclerView.Recycler recycler) {
        // In scrap mode a miss returns null and leaves the cursor where it is.
        if (this.scrapViews != null) {
            int scrapCount = this.scrapViews.size();

            for (int index = 0; index < scrapCount; index++) {
                View scrapView = ((RecyclerView.ViewHolder) this.scrapViews.get(index)).itemView;
                RecyclerView.LayoutParams layoutManagerParams = (RecyclerView.LayoutParams) scrapView.getLayoutParams();
                if (!layoutManagerParams.isItemRemoved() && this.currentPosition == layoutManagerParams.getViewLayoutPosition()) {
                    updateOffsetToNearest(scrapView);
                    return scrapView;
                }
            }

            return null;
        } else {
            // On the Recycler path the cursor advances by itemStep here. The scrap path moves it
            // through updateOffsetToNearest instead.
            View recycledView = recycler.getViewForPosition(this.currentPosition);
            this.currentPosition += this.itemStep;
            return recycledView;
        }
    }
}
