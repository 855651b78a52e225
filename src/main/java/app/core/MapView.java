/*
 * Set view over a NodeMap, where kind selects entries or keys. Size, membership, removal and clear
 * all act on the map directly, so changes show through in both directions.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/** Live view of a NodeMap: kind 0 is its entry set (the nodes), kind 1 its key set. */
public final class MapView extends AbstractSet {
    public final NodeMap map;
    public final int kind;

    public MapView(NodeMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public int size() {
        return this.map.size;
    }

    @Override
    public Iterator iterator() {
        // The byte argument picks the LinkedNodeIterator constructor used for key iteration.
        return this.kind == 0 ? new LinkedNodeIterator(this) : new LinkedNodeIterator(this, (byte) 0);
    }

    @Override
    public boolean contains(Object o) {
        if (this.kind == 0) {
            // An entry counts only when findByEntry finds a node for it; non-entry objects are
            // never members.
            return o instanceof Map.Entry && this.map.findByEntry((Map.Entry) o) != null;
        }
        return this.map.containsKey(o);
    }

    @Override
    public boolean remove(Object o) {
        if (this.kind == 0) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            TreeNode node = this.map.findByEntry((Map.Entry) o);
            if (node == null) {
                return false;
            }
            this.map.removeNode(node, true);
            return true;
        }
        // Key removal reports success only when a node was actually removed.
        return this.map.removeNodeWithKey(o) != null;
    }

    @Override
    public void clear() {
        this.map.clear();
    }
}
