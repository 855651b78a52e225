/*
 * Removes in place each element whose predicate result equals expectedValue, and reports whether
 * anything was removed. The iterator must support remove.
 */
package app.core;

import java.util.Iterator;

public abstract class CollectionUtils3 extends CollectionUtilsBase {

	public static final boolean removeMatching(Iterable target,
							   EditorWriter predicate,
							   boolean expectedValue) {
		Iterator iterator = target.iterator();
		boolean changed = false;

		while (iterator.hasNext()) {
			Object value = iterator.next();
			boolean matches = ((Boolean) predicate.invoke(value)).booleanValue();
			if (matches == expectedValue) {
				iterator.remove();
				changed = true;
			}
		}
		return changed;
	}
}
