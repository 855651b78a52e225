package app.core;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * kind picks the event: 0 reacts only to onStarted, 1 only to onFinished, and any other kind
 * ignores both.
 */
public final class SelfRemovingListener extends SelectionListener
{
    public final int kind;
    public final ClickTarget callback;
    public final GridItemHolder owner;
    public final int targetIndex;
    
    public SelfRemovingListener(final GridItemHolder owner, final int targetIndex, final ClickTarget callback, final int kind) {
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
                // Other positions leave the listener registered. If pendingListeners is null
                // nothing is removed, but the callback still runs.
                if (n == this.targetIndex) {
                    final ArrayList pendingListeners = this.owner.adapterState.pendingListeners;
                    if (pendingListeners != null) {
                        pendingListeners.remove(this);
                    }
                    ((DefaultClickTarget) this.callback).onFocusChanged(viewHolder);
                }
                return;
            default:
                return;
        }
    }
    
    @Override
    public void onFinished(final RecyclerView.ViewHolder viewHolder, final int n) {
        switch (this.kind) {
            case 1:
                if (n == this.targetIndex) {
                    final ArrayList pendingListeners = this.owner.adapterState.pendingListeners;
                    if (pendingListeners != null) {
                        pendingListeners.remove(this);
                    }
                    this.callback.onFocusChanged(viewHolder);
                }
                return;
            default:
                return;
        }
    }
}
