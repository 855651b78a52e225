/*
 * Item decoration that puts a fixed gap, read once from a dimension resource, to the left of every
 * item except the first in a list.
 */
package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;

import java.util.Objects;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public ItemSpacingDecoration(Activity context) {
        super();
        // The spacing is resolved to pixels once, in the constructor, from the activity's
        // resources.
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.controller_toast_item_spacing);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Objects.requireNonNull(outRect);
        Objects.requireNonNull(view);
        Objects.requireNonNull(state);
        // Every item after the first gets a gap on its left side.
        if (parent.getChildAdapterPosition(view) > 0) {
            // Items with adapter position 0 get no gap, and neither do views with no position (-1,
            // such as items being removed).
            outRect.left = this.spacing;
        }
    }
}
