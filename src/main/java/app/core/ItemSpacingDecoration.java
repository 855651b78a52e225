package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;

import java.util.Objects;

import app.core.c42;
import app.core.o32;

/**
 * Only horizontal gaps are added, so the first item sits flush and no top, right or bottom inset
 * is set.
 */
public final class ItemSpacingDecoration extends o32 {
    public final int spacing;

    /**
     * The spacing is read once, in pixels, at construction.
     */
    public ItemSpacingDecoration(Activity context) {
        super();
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.controller_toast_item_spacing);
    }

    @Override
    public final void a(Rect outRect, View view, RecyclerView parent, c42 state) {
        Objects.requireNonNull(outRect);
        Objects.requireNonNull(view);
        Objects.requireNonNull(state);
        // Every item after the first gets a gap on its left side.
        if (RecyclerView.K(view) > 0) {
            outRect.left = this.spacing;
        }
    }
}
