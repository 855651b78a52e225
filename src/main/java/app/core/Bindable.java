package app.core;

/**
 * A view holder that is told when an item has been bound to it.
 */
public interface Bindable {
    void onBind();
}
