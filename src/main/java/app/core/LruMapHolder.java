/*
 * Wraps a LinkedHashMap that iterates in insertion order for kind 1 and in access order for any
 * other kind.
 */
package app.core;

import java.util.LinkedHashMap;

public final class LruMapHolder {
    public final LinkedHashMap map;

    public LruMapHolder(int kind) {
        switch (kind) {
            case 1:
                map = new LinkedHashMap<Object, Object>();
                break;
            default:
                // The true flag orders by access, so the least recently used entry comes first.
                map = new LinkedHashMap<Object, Object>(0, 0.75f, true);
                break;
        }
    }
}
