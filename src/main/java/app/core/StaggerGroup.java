/*
 * Plain mutable holder: callers fill children and set listener and running themselves, with no
 * locking.
 */
package app.core;

import java.util.ArrayList;

/**
 * A set of view animations run together; listener hears once when the last one ends, and running
 * is true while they play.
 */
public final class StaggerGroup {
    public final ArrayList children = new ArrayList();
    public AnimationListener listener;
    public boolean running;
}
