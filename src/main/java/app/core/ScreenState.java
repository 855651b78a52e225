/*
 * Immutable UI state for a game library screen: filter groups, the current filter selection, the
 * game list, two loading flags and an optional error text. copy builds an updated state in which
 * each bit of a mask keeps one field from the source state. equals, hashCode and toString cover
 * all six fields.
 */
package app.core;

import java.util.List;

public final class ScreenState {
    public final List filterGroups;
    public final GameLibraryFilterSelection selection;
    public final List games;
    public final boolean loadingCategories;
    public final boolean loadingGames;
    public final String error;

    /**
     * Null checks apply only to the two lists; selection and error are not checked here.
     */
    public ScreenState(List filterGroups, GameLibraryFilterSelection selection, List games, boolean loadingCategories, boolean loadingGames, String error) {
        filterGroups.getClass();
        games.getClass();
        this.filterGroups = filterGroups;
        this.selection = selection;
        this.games = games;
        this.loadingCategories = loadingCategories;
        this.loadingGames = loadingGames;
        this.error = error;
    }

    /**
     * Mask bits 1, 2, 4, 8, 16 and 32 keep filterGroups, selection, games, loadingCategories,
     * loadingGames and error in that order. Example: mask 35 keeps the filter groups, selection
     * and error and takes the new games and both flags. The resulting selection must be non-null,
     * or the check below throws.
     */
    public static ScreenState copy(ScreenState screenState, List filterGroups, GameLibraryFilterSelection selection, List games, boolean loadingCategories, boolean loadingGames, String error, int mask) {
        if ((mask & 1) != 0) {
            filterGroups = screenState.filterGroups;
        }
        if ((mask & 2) != 0) {
            selection = screenState.selection;
        }
        if ((mask & 4) != 0) {
            games = screenState.games;
        }
        if ((mask & 8) != 0) {
            loadingCategories = screenState.loadingCategories;
        }
        if ((mask & 16) != 0) {
            loadingGames = screenState.loadingGames;
        }
        if ((mask & 32) != 0) {
            error = screenState.error;
        }
        screenState.getClass();
        filterGroups.getClass();
        selection.getClass();
        games.getClass();
        return new ScreenState(filterGroups, selection, games, loadingCategories, loadingGames, error);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenState)) {
            return false;
        }
        ScreenState screenState = (ScreenState) obj;
        // The selection is compared with its own equals and the other fields by value; the error
        // may be null on either side.
        if (ObjectUtils.areEqual(this.filterGroups, screenState.filterGroups) && this.selection.equals(screenState.selection) && ObjectUtils.areEqual(this.games, screenState.games) && this.loadingCategories == screenState.loadingCategories && this.loadingGames == screenState.loadingGames && ObjectUtils.areEqual(this.error, screenState.error)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.filterGroups.hashCode() * 31;
        GameLibraryFilterSelection gameLibraryFilterSelection = this.selection;
        // For the selection, the hash uses only its selectedTagsByGroup map. The booleans use 1231
        // and 1237, the values Boolean.hashCode returns.
        int hashCode2 = ViewLogUtils.combineHash((hashCode + gameLibraryFilterSelection.selectedTagsByGroup.hashCode()) * 31, 31, this.games) + (this.loadingCategories ? 1231 : 1237);
        return ((hashCode2 * 31) + (this.loadingGames ? 1231 : 1237)) * 31 + (this.error == null ? 0 : this.error.hashCode());
    }

    @Override
    public final String toString() {
        return "State(filterGroups=" + this.filterGroups + ", selection=" + this.selection + ", games=" + this.games + ", loadingCategories=" + this.loadingCategories + ", loadingGames=" + this.loadingGames + ", error=" + this.error + ")";
    }
}
