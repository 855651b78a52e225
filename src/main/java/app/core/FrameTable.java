/*
 * A raw List of FrameInfo entries; callers cast each element.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** The frames of an animation (FrameInfo), and how many there are. */
public final class FrameTable {
    public final List frames = new ArrayList();
    public int count;
}
