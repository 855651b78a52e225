package app.core;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Passes the scope's root view to the holder. Each holder creates its own mutable state and state
 * provider.
 */
public final class ScopedViewModel extends ViewHolder
{
    public final ViewScope scope;
    public EditorWriter mutableState;
    public final LobbyCardAdapter stateProvider;
    
    public ScopedViewModel(final ViewScope scope) {
        super(scope.root);
        this.scope = scope;
        this.mutableState = new TransformFunction(2);
        this.stateProvider = new LobbyCardAdapter(new SwitchFunction(16, this), 2);
    }
}
