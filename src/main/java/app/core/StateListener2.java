/*
 * Callback told when a StateHost is shown, hidden or changed.
 */
package app.core;

public interface StateListener2 {
    void onShow(StateHost host);
    void onHide(StateHost host);
    void onChange(StateHost host);

}
