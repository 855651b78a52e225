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
		// Kind 0 calls r on the search view. Any other kind clears the cursor, but only on a
		// SearchCursorAdapter.
		switch (this.kind) {
			case 0:
				searchView.r();
				return;
			default:
				CursorListAdapter cursorListAdapter = searchView.W;
				if (cursorListAdapter instanceof SearchCursorAdapter) {
					cursorListAdapter.changeCursor(null);
					return;
				}
				return;
		}
	}
}
