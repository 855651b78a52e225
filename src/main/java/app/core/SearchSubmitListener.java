package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchSubmitListener implements TextView.OnEditorActionListener
{
    public final SearchView searchView;
    
    public SearchSubmitListener(final SearchView searchView) {
        this.searchView = searchView;
    }
    
    /**
     * Any editor action and any key event submit the search view's query and are reported as handled.
     */
    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        HiddenAccess.call(SearchView.class, this.searchView, "onSubmitQuery");
        return true;
    }
}
