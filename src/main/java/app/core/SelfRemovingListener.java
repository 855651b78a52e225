/*
 * One-shot grid selection listener. Kind 0 reacts in onStarted and kind 1 in onFinished; the other
 * callback does nothing. When the reported position equals targetIndex, the listener removes
 * itself from the layout manager's listener list and runs the callback with that view holder.
 */
package app.core;

import java.util.ArrayList;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.ViewHolderTask;
import androidx.recyclerview.widget.RecyclerView;

public final class SelfRemovingListener extends SelectionListener
{
    public final int kind;
    public final ViewHolderTask callback;
    public final BaseGridView owner;
    public final int targetIndex;
    
    /**
     * kind picks which callback, onStarted or onFinished, is active; any other value makes both do
     * nothing.
     */
    public SelfRemovingListener(final BaseGridView owner, final int targetIndex, final ViewHolderTask callback, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.targetIndex = targetIndex;
        this.callback = callback;
    }
    
    // Unregisters itself once the awaited position is reached, then notifies the callback.
    @Override
    public void onStarted(final RecyclerView.ViewHolder viewHolder, final int n) {
        switch (this.kind) {
            case 0:
                // Other positions are ignored, and the listener stays registered until the target
                // position is reported.
                if (n == this.targetIndex) {
                    final ArrayList pendingListeners = pendingListeners();
                    if (pendingListeners != null) {
                        // Removal comes before the callback, so this listener is not called for
                        // any later selection.
                        pendingListeners.remove(this);
                    }
                    this.callback.run(viewHolder);
                }
                return;
            default:
                return;
        }
    }
    
    /** The selection listeners of the grid's layout manager (both private in leanback). */
    private ArrayList pendingListeners() {
        // Relies on the private leanback fields mLayoutManager and
        // mChildViewHolderSelectedListeners, looked up by those literal names.
        Object layoutManager = HiddenAccess.get(BaseGridView.class, this.owner, "mLayoutManager");
        return HiddenAccess.get(layoutManager.getClass(), layoutManager, "mChildViewHolderSelectedListeners");
    }

    @Override
    public void onFinished(final RecyclerView.ViewHolder viewHolder, final int n) {
        switch (this.kind) {
            case 1:
                // Same one-shot removal as onStarted, but fired when the selection has finished.
                if (n == this.targetIndex) {
                    final ArrayList pendingListeners = pendingListeners();
                    if (pendingListeners != null) {
                        pendingListeners.remove(this);
                    }
                    this.callback.run(viewHolder);
                }
                return;
            default:
                return;
        }
    }
}
