/*
 * Broadcasts adapter change events to registered observers, with the observer type and reaction
 * fixed by the switching value given at construction. When switching is 0, each observer is an
 * AdapterProxy and every event goes unchanged to its wrapped adapter. For any other value, each
 * observer is an ObserverEntry whose own switching picks the reaction. Kind 1 queues an operation
 * in its PendingUpdates and schedules a pass. Kind 0 calls onDataChanged on the GridLayoutManager2
 * held in recyclerView, and kind 2 sets a flag on a TvRecyclerView. Every method walks the
 * observer list from last to first.
 */
package app.core;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.thirdparty.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;

public final class AdapterDataObservable extends Observable {
    /**
     * Selects the dispatch path for every notify method: 0 means AdapterProxy observers, and any
     * other value means ObserverEntry observers.
     */
    public final int switching;

    public AdapterDataObservable(int i) {
        this.switching = i;
    }

    public final void notifyChanged() {
        int i = this.switching;
        // mObservers is cast to ArrayList so it can be indexed. Walking from the last index down
        // means that if an observer is removed during its own callback, the lower entries still to
        // be visited do not shift.
        ArrayList arrayList = (ArrayList) this.mObservers;
        switch (i) {
            case 0:
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ((AdapterProxy) arrayList.get(size)).adapter.notifyDataSetChanged();
                }
                return;
            default:
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    ObserverEntry observerEntry = (ObserverEntry) arrayList.get(size2);
                    switch (observerEntry.switching) {
                        // Full reset for kind 1: the entry is marked structurally changed and
                        // dataSetChanged(true) is applied. A layout is requested only when
                        // pendingUpdates holds no queued operations. Kind 0 ignores this event.
                        case 1: {
                            RecyclerView recyclerView = observerEntry.recyclerView;
                            // The check runs before any entry state is changed, as in every kind-1
                            // branch below.
                            observerEntry.assertNotInLayoutOrScroll(null);
                            observerEntry.structureChanged = true;
                            observerEntry.dataSetChanged(true);
                            if (!observerEntry.pendingUpdates.hasPendingUpdates()) {
                                recyclerView.requestLayout();
                            }
                            break;
                        }
                        // Kind 2 reacts only to this full change, by setting k1 on the
                        // TvRecyclerView. It ignores every range and move event.
                        case 2:
                            ((TvRecyclerView) observerEntry.recyclerView).k1 = true;
                            break;
                        default:
                            break;
                    }
                }
                return;
        }
    }

    /**
     * Reports one item moving from position i to position i2.
     */
    public final void notifyItemMoved(int i, int i2) {
        int i3 = this.switching;
        ArrayList arrayList = (ArrayList) this.mObservers;
        switch (i3) {
            case 0:
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ((AdapterProxy) arrayList.get(size)).adapter.notifyItemMoved(i, i2);
                }
                return;
            default:
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    ObserverEntry observerEntry = (ObserverEntry) arrayList.get(size2);
                    switch (observerEntry.switching) {
                        // Kind 0 handles moves, inserts and removals the same way: it is only told
                        // that data changed, and no positions are passed.
                        case 0:
                            ((GridLayoutManager2) observerEntry.recyclerView).onDataChanged();
                            break;
                        case 1: {
                            RecyclerView recyclerView = observerEntry.recyclerView;
                            observerEntry.assertNotInLayoutOrScroll(null);
                            PendingUpdates pendingUpdates = observerEntry.pendingUpdates;
                            ArrayList arrayList2 = (ArrayList) pendingUpdates.updates;
                            // A move onto its own position is dropped, so notifyItemMoved(3, 3)
                            // queues nothing and schedules nothing.
                            if (i != i2) {
                                // Op code 8 marks a move, with the from and to positions in the
                                // two slots and no payload. ORing 8 into updateFlags records that
                                // a move is among the queued operations.
                                arrayList2.add(pendingUpdates.obtainUpdate(null, 8, i, i2));
                                pendingUpdates.updateFlags |= 8;
                                // Only the first queued operation schedules a pass. After two
                                // quick moves the list holds 2 entries, but scheduleUpdate ran
                                // once, when the size was 1.
                                if (arrayList2.size() == 1) {
                                    observerEntry.scheduleUpdate();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
        }
    }

    /**
     * Forwards as a payload-less range change to each proxy's adapter when switching is 0;
     * otherwise handled like the payload variant with a null payload.
     */
    public void notifyItemRangeChanged(int i, int i2) {
        // Any mode other than 0 goes through the payload method with a null payload, so range
        // changes are handled for ObserverEntry in one place.
        if (this.switching != 0) {
            notifyItemRangeChangedWithPayload(i, i2, null);
            return;
        }
        ArrayList arrayList = (ArrayList) this.mObservers;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            ((AdapterProxy) arrayList.get(size)).adapter.notifyItemRangeChanged(i, i2, null);
        }
    }

    /**
     * Reports i2 items changed starting at i, with obj as payload. On the ObserverEntry path only
     * kind 1 reacts; kinds 0 and 2 ignore range changes.
     */
    public final void notifyItemRangeChangedWithPayload(int i, int i2, Object obj) {
        int i3 = this.switching;
        ArrayList arrayList = (ArrayList) this.mObservers;
        switch (i3) {
            case 0:
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ((AdapterProxy) arrayList.get(size)).adapter.notifyItemRangeChanged(i, i2, obj);
                }
                return;
            default:
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    ObserverEntry observerEntry = (ObserverEntry) arrayList.get(size2);
                    switch (observerEntry.switching) {
                        case 1: {
                            RecyclerView recyclerView = observerEntry.recyclerView;
                            observerEntry.assertNotInLayoutOrScroll(null);
                            PendingUpdates pendingUpdates = observerEntry.pendingUpdates;
                            ArrayList arrayList2 = (ArrayList) pendingUpdates.updates;
                            // A count below 1 is dropped, so a zero-item change queues nothing and
                            // schedules nothing.
                            if (i2 >= 1) {
                                // Op code 4 marks a change, and the payload obj travels with the
                                // queued operation.
                                arrayList2.add(pendingUpdates.obtainUpdate(obj, 4, i, i2));
                                pendingUpdates.updateFlags |= 4;
                                if (arrayList2.size() == 1) {
                                    observerEntry.scheduleUpdate();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
        }
    }

    /**
     * Reports i2 items inserted at position i.
     */
    public final void notifyItemRangeInserted(int i, int i2) {
        int i3 = this.switching;
        ArrayList arrayList = (ArrayList) this.mObservers;
        switch (i3) {
            case 0:
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ((AdapterProxy) arrayList.get(size)).adapter.notifyItemRangeInserted(i, i2);
                }
                return;
            default:
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    ObserverEntry observerEntry = (ObserverEntry) arrayList.get(size2);
                    switch (observerEntry.switching) {
                        case 0:
                            ((GridLayoutManager2) observerEntry.recyclerView).onDataChanged();
                            break;
                        case 1: {
                            RecyclerView recyclerView = observerEntry.recyclerView;
                            observerEntry.assertNotInLayoutOrScroll(null);
                            PendingUpdates pendingUpdates = observerEntry.pendingUpdates;
                            ArrayList arrayList2 = (ArrayList) pendingUpdates.updates;
                            if (i2 >= 1) {
                                // Op code 1 marks an insert, so notifyItemRangeInserted(5, 3)
                                // queues code 1 with start 5 and count 3.
                                arrayList2.add(pendingUpdates.obtainUpdate(null, 1, i, i2));
                                pendingUpdates.updateFlags |= 1;
                                if (arrayList2.size() == 1) {
                                    observerEntry.scheduleUpdate();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
        }
    }

    /**
     * Reports i2 items removed starting at position i.
     */
    public final void notifyItemRangeRemoved(int i, int i2) {
        int i3 = this.switching;
        ArrayList arrayList = (ArrayList) this.mObservers;
        switch (i3) {
            case 0:
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ((AdapterProxy) arrayList.get(size)).adapter.notifyItemRangeRemoved(i, i2);
                }
                return;
            default:
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    ObserverEntry observerEntry = (ObserverEntry) arrayList.get(size2);
                    switch (observerEntry.switching) {
                        case 0:
                            ((GridLayoutManager2) observerEntry.recyclerView).onDataChanged();
                            break;
                        case 1: {
                            RecyclerView recyclerView = observerEntry.recyclerView;
                            observerEntry.assertNotInLayoutOrScroll(null);
                            PendingUpdates pendingUpdates = observerEntry.pendingUpdates;
                            ArrayList arrayList2 = (ArrayList) pendingUpdates.updates;
                            if (i2 >= 1) {
                                // Op code 2 marks a removal. As with inserts, a count below 1 is
                                // skipped, and only the first queued entry schedules a pass.
                                arrayList2.add(pendingUpdates.obtainUpdate(null, 2, i, i2));
                                pendingUpdates.updateFlags |= 2;
                                if (arrayList2.size() == 1) {
                                    observerEntry.scheduleUpdate();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
        }
    }
}
