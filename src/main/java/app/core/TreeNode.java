/*
 * One entry of a map that keeps a balanced binary tree (parent, left, right and height) together
 * with a circular doubly linked list (next and prev) threaded through a header node. The header
 * holds no key and starts linked to itself. Each regular node splices itself into the list when
 * constructed. Equality and hashing follow the Map.Entry contract on key and value.
 */
package app.core;

import java.util.Map;

/**
 * A map entry (key-value pair).
 */
public final class TreeNode implements Map.Entry {
    /**
     * Decides whether setValue accepts null; for the header it comes from the constructor's
     * usingEqualityOrder argument.
     */
    public final boolean allowNull;
    public TreeNode parent;
    public TreeNode left;
    public TreeNode right;
    public TreeNode next;
    public TreeNode prev;
    public final Object key;
    public Object value;
    public int height;

    /**
     * Create the header entry
     */
    public TreeNode(boolean usingEqualityOrder) {
        key = null;
        allowNull = usingEqualityOrder;
        // A header that points to itself in both directions marks an empty list.
        prev = this;
        next = this;
    }

    /**
     * Create a regular entry
     */
    public TreeNode(boolean allowNullValues, TreeNode parent, Object key, TreeNode next, TreeNode prev) {
        // Inserts the new node between prev and next by repointing both neighbours; a height of 1
        // marks it as a leaf.
        this.parent = parent;
        this.key = key;
        this.allowNull = allowNullValues;
        this.height = 1;
        this.next = next;
        this.prev = prev;
        prev.next = this;
        next.prev = this;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public Object setValue(Object value) {
        // Null is rejected unless allowNull is set. Assertions.fail is called, and if it returns,
        // the value is left unchanged and null is returned.
        if (value == null && !allowNull) {
            Assertions.fail("value == null");
            return null;
        }
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    public boolean equals(Object o) {
        // Any Map.Entry implementation with an equal key and value compares equal, with nulls
        // matched only to nulls.
        if (o instanceof Map.Entry) {
            Map.Entry e = (Map.Entry) o;
            return (key == null ? e.getKey() == null : key.equals(e.getKey()))
                    && (value == null ? e.getValue() == null : value.equals(e.getValue()));
        }
        return false;
    }

    public int hashCode() {
        // XOR of the key and value hashes, with 0 for null, so a key and value with equal hashes
        // give 0.
        return (key == null ? 0 : key.hashCode())
                ^ (value == null ? 0 : value.hashCode());
    }

    public String toString() {
        // Prints key=value, with a null shown as "null".
        return key + "=" + value;
    }
}
