/*
 * Callback interface through which an owner hands its implementer the current ActivityHost.
 */
package app.core;

/** Told which screen it now works for. */
public interface LooperBinding {
    void setListener(ActivityHost host);
}
