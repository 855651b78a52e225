/*
 * Adapts two kinds of object to SavedStateRegistry, picking how to save by an integer tag.
 */
package app.core;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

public final class BundleProvider implements SavedStateRegistry.SavedStateProvider {
  /**
   * Zero means target is a ControllerHost; any other value means it is a SavedStateBundler. A
   * target of the wrong kind fails with ClassCastException in saveState().
   */
  public final int type;
  public final Object target;

  public BundleProvider(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final Bundle saveState() {
    int i = this.type;
    if (i != 0) {
      return SavedStateBundler.toBundle((SavedStateBundler) this.target);
    }
    return ((ControllerHost) this.target).saveState();
  }
}
