/*
 * A plain base holder that subclasses extend; lastVersion starts at -1 before any value has been
 * delivered.
 */
package app.core;

import androidx.lifecycle.Observer;

/** One observer registered on a {@link LiveData}, with whether it is active and the last version it saw. */
public abstract class ObserverWrapper {
    public final Observer observer;
    public boolean active;
    public int lastVersion = -1;

    public ObserverWrapper(Observer observer) {
        this.observer = observer;
    }
}
