/*
 * Keeps its rows in its own public ArrayList: size and get read that list, and presenters learn of
 * a change only through a notification. add and its aliases report one insertion, and replaceAll
 * reports an unranged change. Notifier exposes ObjectAdapter's protected range notifications to
 * code that edited items directly.
 */
package app.core;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;

/**
 * Leanback object adapter over a plain item list. Callers edit items directly and report the
 * change through observable; previousItems holds the old list while a diff is dispatched to
 * updateCallback.
 */
public final class GameListAdapter extends ObjectAdapter {
    /**
     * Code that changes items directly must call the matching Notifier method afterwards, or
     * observers keep positions that no longer match.
     */
    public final ArrayList items = new ArrayList();
    public final ArrayList previousItems = new ArrayList();
    public ListUpdateCallback updateCallback;
    public final Notifier observable = new Notifier();

    public GameListAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public GameListAdapter(Presenter presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    /** Appends item at the end and reports one inserted position. */
    public void add(Object item) {
        int position = items.size();
        items.add(item);
        // The position is read before the add, so the first item on an empty list is reported at 0
        // and the tenth at 9.
        notifyItemRangeInserted(position, 1);
    }

    /** Same as add. */
    public void addItem(Object item) {
        add(item);
    }

    /** Same as add. */
    public void append(Object item) {
        add(item);
    }

    /** Reports changes already made to items to the adapter's observers. */
    /** Replaces all items and tells the observers the whole list changed. */
    public void replaceAll(java.util.List<?> list) {
        items.clear();
        items.addAll(list);
        // notifyChanged carries no range, so observers rebind everything; an empty list clears the
        // adapter.
        notifyChanged();
    }

    /**
     * The class is inner, not static, so each Notifier forwards to the adapter that created it,
     * which is the one held in observable.
     */
    public final class Notifier {
        public void notifyRangeChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        public void notifyChanged(int position, int count, Object payload) {
            notifyItemRangeChanged(position, count, payload);
        }

        public void notifyInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        public void notifyRangeRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        public void notifyRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        public void notifyMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
        }
    }
}
