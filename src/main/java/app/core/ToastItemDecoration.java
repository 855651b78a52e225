/*
 * Adds a horizontal gap between toast cards, read once from the dimension resource as whole
 * pixels. Only the left edge is set; top, right and bottom stay 0.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;

/** Spaces the controller toast cards apart (controller_toast_item_spacing between neighbours). */
public final class ToastItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ToastItemDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.controller_toast_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0, and -1 for a view already removed from the adapter, get no gap. For example
        // a spacing of 12 px gives position 2 a left inset of 12.
        int position = parent.getChildAdapterPosition(view);
        // The list is laid out reversed, so the gap goes on the side facing the previous card.
        outRect.set(position > 0 ? this.spacing : 0, 0, 0, 0);
    }
}
