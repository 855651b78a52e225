/*
 * A single-method callback that receives the host activity once it is attached.
 */
package app.core;

/** Told when an activity of the app has been created and attached to its window. */
public interface ActivityAttachListener {
    void onActivityAttached(ActivityHost activityHost);
}
