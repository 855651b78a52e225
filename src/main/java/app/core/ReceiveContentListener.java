/*
 * Callback for content inserted into a view; the returned remainder tells the caller which parts
 * still need handling.
 */
package app.core;

import android.view.View;

/**
 * Receives content (paste, drag and drop, keyboard images) for a view; returns what it did not
 * consume, or null when it consumed everything.
 */
public interface ReceiveContentListener {
    ContentInfoWrapper onReceiveContent(View view, ContentInfoWrapper content);
}
