/*
 * Adapts a key update to ValueFunction: apply casts the value to String, stores it in the
 * presenter's poster or logo field, and returns Unit. ImageLoadCallback later compares against
 * these same fields.
 */
package app.core;

import kotlin.Unit;

/**
 * Records which image a phone-control card shows: kind 0 sets the poster key, any other kind the
 * logo key. A null key means the card shows no image of that kind.
 */
public final class ImageKeyCallback implements ValueFunction {
    public final int kind;
    public final PanelPresenter holder;

    public ImageKeyCallback(PanelPresenter holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    public final void onKeyChanged(String key) {
        if (this.kind == 0) {
            this.holder.posterKey = key;
        } else {
            this.holder.logoKey = key;
        }
    }

    @Override
    public Object apply(Object value) {
        // A non-String value fails here with ClassCastException; null passes the cast and clears
        // the key.
        onKeyChanged((String) value);
        return Unit.INSTANCE;
    }
}
