/*
 * Tree node tagged with an integer type and a timestamp, keeping leaf entries and child nodes in
 * two separate lists. Both find methods scan their list in order and return the first element
 * whose type matches, or null when none does. A later element with the same type is therefore
 * never returned by lookup.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;

public final class LayoutNode extends EntryBase {
    public final long timestamp;
    public final ArrayList leaves;
    public final ArrayList containers;

    public LayoutNode(int containerType, long timestamp) {
        super(containerType);
        this.timestamp = timestamp;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    public final LayoutNode findContainer(int containerType) {
        ArrayList containers = this.containers;
        int size = containers.size();
        for (int i = 0; i < size; i++) {
            LayoutNode child = (LayoutNode) containers.get(i);
            if (child.type == containerType) {
                return child;
            }
        }
        return null;
    }

    public final StateEntry findLeaf(int containerType) {
        ArrayList leaves = this.leaves;
        int count = leaves.size();
        for (int i = 0; i < count; i++) {
            StateEntry leaf = (StateEntry) leaves.get(i);
            if (leaf.type == containerType) {
                return leaf;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the type name, then both lists. Child containers are LayoutNodes, so their own
        // toString nests their contents recursively.
        sb.append(EntryBase.typeName(this.type));
        sb.append(" leaves: ");
        sb.append(Arrays.toString(this.leaves.toArray()));
        sb.append(" containers: ");
        sb.append(Arrays.toString(this.containers.toArray()));
        return sb.toString();
    }
}
