package app.core;

import android.view.View;

import java.util.Objects;

public final class ClickableViewHolder extends g42 implements Bindable {
    public Object payload;
    public final RecyclerAdapter presenter;
    public final wz1 listener;

    public ClickableViewHolder(RecyclerAdapter presenterIn, View v, wz1 listenerIn) {
        super(v);
        this.presenter = presenterIn;
        this.listener = listenerIn;
    }

    /**
     * Binding only checks that a listener exists, so a null listener from the constructor fails
     * here and not when the holder is built.
     */
    @Override
    public final void onBind() {
        wz1 boundListener = this.listener;
        Objects.requireNonNull(boundListener);
    }
}
