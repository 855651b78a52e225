package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;

/**
 * View binding of a featured row section: the root column, the row title and the horizontal card
 * grid. bind reads item_featured_content_section, bindRanking item_featured_ranking_section.
 */
public final class SectionBinding {
    public final LinearLayout root;
    public final TextView title;
    public final TvHorizontalGridView grid;

    public SectionBinding(LinearLayout root, TextView title, TvHorizontalGridView grid) {
        this.root = root;
        this.title = title;
        this.grid = grid;
    }

    public static SectionBinding bind(View view) {
        return bind(view, R.id.featured_section_title, R.id.featured_section_grid);
    }

    public static SectionBinding bindRanking(View view) {
        return bind(view, R.id.featured_ranking_title, R.id.featured_ranking_grid);
    }

    /** A missing child fails with its resource name. */
    private static SectionBinding bind(View view, int titleId, int gridId) {
        TextView title = ViewBindings.findChildViewById(view, titleId);
        if (title == null) {
            Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(titleId)));
            return null;
        }
        TvHorizontalGridView grid = ViewBindings.findChildViewById(view, gridId);
        if (grid == null) {
            Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(gridId)));
            return null;
        }
        return new SectionBinding((LinearLayout) view, title, grid);
    }
}
