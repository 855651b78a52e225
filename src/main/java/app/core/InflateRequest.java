/*
 * Mutable holder with public fields and the default constructor, so every field starts null or 0
 * until set.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * One queued background inflation: the inflater holder that asked for it, the layout and parent,
 * the listener to tell, and the view once inflated (null if the background inflate failed).
 */
public final class InflateRequest {
    public DataHolder owner;
    public ViewGroup parent;
    public int layoutId;
    public View view;
    public Object callback;
}
