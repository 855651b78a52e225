package app.core;

/** Marker for view-side callbacks; LayoutListener is one. */
public interface ViewCallback {
}
