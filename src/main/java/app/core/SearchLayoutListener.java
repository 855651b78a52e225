package app.core;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.mivivia.android.R;

public final class SearchLayoutListener implements View.OnLayoutChangeListener {
    public final SearchView searchView;

    public SearchLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Resizes the dropdown after every layout. It is skipped while the dropdown anchor is 1px wide
     * or less. The search view keeps the views it reads here private.
     */
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int iconOffset;
        SearchView searchView = this.searchView;
        AutoCompleteTextView autoCompleteTextView = HiddenAccess.get(SearchView.class, searchView, "mSearchSrcTextView");
        View view2 = HiddenAccess.get(SearchView.class, searchView, "mDropDownAnchor");
        if (view2.getWidth() > 1) {
            Resources resources = searchView.getContext().getResources();
            int paddingLeft = HiddenAccess.<View>get(SearchView.class, searchView, "mSearchPlate").getPaddingLeft();
            Rect rect = new Rect();
            boolean z = androidx.appcompat.widget.ViewUtils.isLayoutRtl(searchView);
            if (searchView.isIconfiedByDefault()) {
                iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) + resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
            } else {
                iconOffset = 0;
            }
            autoCompleteTextView.getDropDownBackground().getPadding(rect);
            // In RTL only the background padding is offset. In LTR the dropdown also shifts by
            // iconOffset to line up with the search plate's left padding.
            autoCompleteTextView.setDropDownHorizontalOffset(z ? -rect.left : paddingLeft - (rect.left + iconOffset));
            // Width is the anchor's width plus background padding on both sides plus iconOffset,
            // minus the search plate's left padding. For example, 300 + 8 + 8 + 0 − 16 = 300.
            autoCompleteTextView.setDropDownWidth((((view2.getWidth() + rect.left) + rect.right) + iconOffset) - paddingLeft);
        }
    }
}
