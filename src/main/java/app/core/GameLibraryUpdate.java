/*
 * Task that replaces the game rows of a library adapter. A mode 0 task builds a trace detail
 * string from the header count, game count, ready-card count, surgical flag and adapter size, then
 * hands a mode 1 copy of itself to ScrollTracker.timeCall to run. A mode 1 task either rewrites
 * only the rows after the headers and sends range notifications, or replaces the whole list. The
 * header list and the new games are passed to the copy by reference.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class GameLibraryUpdate implements Task {
    // 0: traces the update and runs a mode 1 copy inside the trace; 1: applies the update to the adapter
    public final int mode;
    public final List newItems;
    public final ArrayList oldItems;
    public final boolean surgical;
    public final GameLibraryAdapter library;

    /**
     * Library-first argument order makes a mode 1 task that applies the update directly.
     */
    public GameLibraryUpdate(GameLibraryAdapter library, ArrayList oldItems, List newItems, boolean surgical) {
        this.mode = 1;
        this.library = library;
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.surgical = surgical;
    }

    /**
     * Surgical-first argument order makes a mode 0 task that wraps the update in a trace.
     */
    public GameLibraryUpdate(boolean surgical, ArrayList oldItems, List newItems, GameLibraryAdapter library) {
        this.mode = 0;
        this.surgical = surgical;
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.library = library;
    }

    @Override 
    public Object invoke() {
        switch (this.mode) {
            case 0: {
                GameLibraryFragment.Companion companion = GameLibraryFragment.Companion;
                ScrollTracker tracer = ScrollTracker.instance;
                // Surgical and full updates are traced under separate event names.
                String event = this.surgical ? "library_setItems_games_surgical" : "library_setItems_games";
                int headerCount = this.oldItems.size();
                int gameCount = this.newItems.size();
                int readyCount = CardPreinflater.readyCount();
                int adapterBefore = this.library.items.size();
                tracer.timeCall(event, "gameLibrary",
                        HashUtils.builderOf("headers=", " games=", headerCount, " chunked=false ready=", gameCount).append(readyCount)
                                .append(" cache=2 surgical=").append(this.surgical).append(" adapterBefore=").append(adapterBefore).toString(),
                        new GameLibraryUpdate(this.library, this.oldItems, this.newItems, this.surgical));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                GameLibraryFragment.Companion companion = GameLibraryFragment.Companion;
                ArrayList items = this.library.items;
                GameLibraryAdapter observable = this.library;
                // The first size adapter rows are the headers and are kept.
                int size = this.oldItems.size();
                if (this.surgical) {
                    // Drop everything after the headers and append the new games in place
                    int removed = items.size() - size;
                    // Clamped so a list already shorter than the headers reports no removal.
                    if (removed < 0) {
                        removed = 0;
                    }
                    if (items.size() > size) {
                        items.subList(size, items.size()).clear();
                    }
                    // Each new game becomes one GameRow appended after the headers. Example: 10
                    // rows, 3 headers and 4 games clear rows 3 to 9, add 4 rows, then report
                    // removal (3, 7) and insertion (3, 4).
                    for (GameCardData game : (List<GameCardData>) this.newItems) {
                        items.add(new GameRow(game));
                    }
                    // Removal is reported before insertion, matching the order the list was
                    // changed.
                    if (removed > 0) {
                        observable.notifyItemRangeRemoved(size, removed);
                    }
                    if (!this.newItems.isEmpty()) {
                        observable.notifyItemRangeInserted(size, this.newItems.size());
                    }
                } else {
                    // The non-surgical path hands the adapter one new list of headers followed by
                    // games.
                    this.library.setItems(ListUtils.concat(this.oldItems, this.newItems));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
