package app.core;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTask implements Runnable {
	public final int kind;
	public final SearchView searchView;

	public SearchViewTask(SearchView smat, int atom) {
		this.kind = atom;
		this.searchView = smat;
	}

	@Override // java.lang.Runnable
	public final void run() {
		// Kind 0 updates the search view's focused state. Any other kind clears the cursor, but only on a
		// SearchCursorAdapter.
		switch (this.kind) {
			case 0:
				HiddenAccess.call(SearchView.class, searchView, "updateFocusedState");
				return;
			default:
				Object cursorListAdapter = searchView.getSuggestionsAdapter();
				if (cursorListAdapter instanceof SearchCursorAdapter) {
					((SearchCursorAdapter) cursorListAdapter).changeCursor(null);
					return;
				}
				return;
		}
	}
}
