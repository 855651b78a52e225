/*
 * Callback contract that places a list of children within an ItemContainer.
 */
package app.core;

import java.util.List;

public interface ChildPlacer {

  void placeChildren(List object, ItemContainer size, float first, float second);
}
