/*
 * Supplies DiffUtil with old and new list sizes and per-position comparisons for two kinds of
 * lists, chosen by which constructor ran. Mode 0 compares GameUiModel items held by a
 * GameListAdapter against a new list. Mode 1 compares two lists of FilterRowContract rows, which
 * may be FilterRow or GameRow. Every callback switches on mode, so source is read as an adapter in
 * mode 0 and as the new list in mode 1.
 */
package app.core;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public final class FeedDiffCallback extends DiffUtil.Callback {
    public final int mode;
    public final List list;
    public final Object source;

    // The old list is the adapter's items (mode 0) or list (mode 1); the new list is list (mode
    // 0) or source (mode 1), matching the positions read in areItemsTheSame.
    @Override
    public final int getOldListSize() {
        switch (mode) {
            case 0:
                return ((GameListAdapter) source).items.size();
            default:
                return list.size();
        }
    }

    @Override
    public final int getNewListSize() {
        switch (mode) {
            case 0:
                return list.size();
            default:
                List list = (List) source;
                return list.size();
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPos, int newItemPos) {
        switch (mode) {
            case 0:
                GameListAdapter adapter = (GameListAdapter) source;
                GameUiModel oldGame = (GameUiModel) adapter.items.get(oldItemPos);
                GameUiModel newGame = (GameUiModel) this.list.get(newItemPos);
                // Items count as the same only when the whole models are equal, while content
                // sameness below checks only identifiers.
                return oldGame.equals(newGame);
            default:
                return ObjectUtils.equal(this.list.get(oldItemPos), ((List) this.source).get(newItemPos));
        }
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPos, int newItemPos) {
        switch (mode) {
            case 0:
                GameListAdapter adapter = (GameListAdapter) source;
                GameUiModel oldGame = (GameUiModel) adapter.items.get(oldItemPos);
                GameUiModel newGame = (GameUiModel) this.list.get(newItemPos);

                String newCatalogId = newGame.catalogId;
                String oldCatalogId = oldGame.catalogId;

                // A non-empty catalogId on either side decides the result, and the numeric id is
                // used only when both are empty; catalogId must be non-null since length() is
                // called on it. Example: old "" and new "abc" gives false without looking at id,
                // while both "" with ids 7 and 7 gives true.
                if (oldCatalogId.length() > 0 || newCatalogId.length() > 0)
                    return oldCatalogId.equals(newCatalogId);

                return oldGame.id == newGame.id;
            default:
                FilterRowContract item1 = (FilterRowContract) this.list.get(oldItemPos);
                FilterRowContract item2 = (FilterRowContract) ((List) this.source).get(newItemPos);

                if (item1 instanceof FilterRow && item2 instanceof FilterRow)
                    return ObjectUtils.equal(((FilterRow) item1).ui.item.id, ((FilterRow) item2).ui.item.id);

                // A FilterRow paired with a GameRow, or any other row type, counts as changed.
                if (!(item1 instanceof GameRow) || !(item2 instanceof GameRow))
                    return false;

                GameRow gameItem1 = (GameRow) item1;
                GameRow gameItem2 = (GameRow) item2;

                String str1 = gameItem1.data.gameId;
                // Same rule as mode 0: a non-empty gameId on either side wins, otherwise data.id
                // is compared.
                if (str1.length() > 0 || gameItem2.data.gameId.length() > 0) {
                    return gameItem1.data.gameId.equals(gameItem2.data.gameId);
                }
                return gameItem1.data.id == gameItem2.data.id;
        }
    }

    @Override
    public Object getChangePayload(int oldItemPos, int newItemPos) {
        switch (mode) {
            case 0:
                GameListAdapter adapter = (GameListAdapter) source;
                adapter.items.get(oldItemPos);
                this.list.get(newItemPos);
                break;
            default:
                break;
        }
        // Both modes return null, so DiffUtil reports changes with no payload.
        return null;
    }

    /**
     * Mode 1: arrayList is the old list and list is the new one.
     */
    public FeedDiffCallback(ArrayList arrayList, List list) {
        this.mode = 1;
        this.list = arrayList;
        this.source = list;
    }

    public FeedDiffCallback(GameListAdapter adapter, List list) {
        this.mode = 0;
        this.source = adapter;
        this.list = list;
    }
}
