/*
 * Turns an iterator over Map entries into an iterator over their values; any element that is not a
 * Map.Entry fails the cast.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class EntryValueIterator extends TransformingIterator {
  public EntryValueIterator(Iterator it) {
    super(it);
  }

  @Override
  public final Object transform(Object obj) {
    return ((Map.Entry) obj).getValue();
  }
}
