/*
 * A function with two modes chosen by kind, both working on GameLibraryFragment state. Kind 0
 * detaches a TvMemoryTabRow: it removes the row from rowByPosition and clears its listeners. Any
 * other kind finds a game's position in the fragment's games list and returns -1 when the game is
 * absent.
 */
package app.core;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;

import java.util.Iterator;
import java.util.Map;

public final class TvRowFunction implements ValueFunction {
    public final int kind;
    public final GameLibraryFragment owner;

    public TvRowFunction(GameLibraryFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 0:
            {
                GameLibraryFragment fragment = owner;
                TvMemoryTabRow selected = (TvMemoryTabRow) value;
                CardState logger = GameLibraryFragment.layerPolicy;

                // Every entry whose value is this exact row object is removed through the
                // iterator. A row mapped at several positions disappears from all of them, while
                // an equal but distinct row stays.
                Iterator iterator =
                        fragment.rowByPosition.entrySet()
                                .iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry =
                            (Map.Entry) iterator.next();
                    TvMemoryTabRow candidate =
                            (TvMemoryTabRow) entry.getValue();
                    if (candidate == selected) {
                        iterator.remove();
                    }
                }
                // The listeners are cleared after the row is removed, so the row no longer calls
                // the handlers that were set on it.
                selected.setOnConfirmSelection(null);
                selected.setEdgeCallback(null);
                selected.setEdgeCallback(null);
                selected.setEdgeFocusHandler(null);
                selected.recyclerView
                        .setOnInBorderKeyEventListener(null);
                return kotlin.Unit.INSTANCE;
            }
            default:   // game → index
            {
                GameLibraryFragment fragment = owner;
                GameCardData target = (GameCardData) value;
                CardState logger = GameLibraryFragment.layerPolicy;

                // Positions count from 0 in iteration order, and the first match wins. With games
                // A, B, C and target B the result is 1; with an empty list it is -1.
                Iterator<GameCardData> iterator =
                        fragment.games.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    GameCardData candidate =
                            iterator.next();
                    // Each candidate's gameId must be non-null, because equals is called on it.
                    if (candidate.gameId.equals(target.gameId)) {
                        return index;
                    }
                    index += 1;
                }
                return -1;
            }
        }
    }
}
