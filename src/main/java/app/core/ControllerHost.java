/*
 * Each method takes no arguments, so the host must already know which menu or item is meant.
 */
package app.core;

import android.os.Bundle;

/**
 * A host that saves its state into a Bundle and takes part in menu handling: it is asked to
 * prepare the menu and whether it handles the selected item.
 */
public interface ControllerHost {
    Bundle saveState();

    boolean onItemSelected();

    void prepareMenu();
}
