/*
 * A RecyclerView view holder whose item view is the SectionBinding's root. It also creates a
 * replaceable state object and a LobbyCardBinder wired back to this holder.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ScopedViewModel extends ViewHolder
{
    public final SectionBinding scope;
    public EditorWriter mutableState;
    public final LobbyCardBinder stateProvider;
    
    public ScopedViewModel(final SectionBinding scope) {
        super(scope.root);
        this.scope = scope;
        this.mutableState = new TransformFunction(2);
        this.stateProvider = new LobbyCardBinder(new SwitchFunction(16, this), 2);
    }
}
