/*
 * Implements a Map that finds keys by binary search down an AVL tree, while a second, circular
 * doubly linked list threaded through header fixes the iteration order. find is the core: it walks
 * the tree and, when asked to create, attaches a new node under the last node visited, appends it
 * to the list and rebalances upward. removeNode undoes both links and rebalances from the removed
 * node's old parent. size and modCount change on every structural insert, removal and clear, and
 * the entry and key views are created lazily and then cached.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

/**
 * Sorted map on an AVL tree of TreeNodes whose nodes are also linked, in insertion order, in a
 * circular list through header; iteration follows that list. Keys are never null; null values
 * are refused unless allowNullValues is set.
 */
public final class NodeMap extends AbstractMap implements Serializable {
    /** Natural ordering of Comparable keys. */
    public static final Comparator NATURAL_ORDER = new Comparator() {
        @Override
        public int compare(Object a, Object b) {
            // A key that is not Comparable fails here with ClassCastException.
            return ((Comparable) a).compareTo(b);
        }
    };

    public final Comparator comparator;
    public final boolean allowNullValues;
    /**
     * Null while the map is empty; header never belongs to the tree.
     */
    public TreeNode root;
    public int size = 0;
    /**
     * Counts structural changes (inserts, removals, clear); put on an existing key replaces the
     * value without changing it.
     */
    public int modCount = 0;
    /**
     * Sentinel of the circular list; clear resets it so that next and prev both point at header
     * itself.
     */
    public final TreeNode header;
    public transient MapView entrySetView;
    public transient MapView keySetView;

    public NodeMap() {
        this(NATURAL_ORDER, true);
    }

    public NodeMap(boolean allowNullValues) {
        this(NATURAL_ORDER, allowNullValues);
    }

    public NodeMap(Comparator comparator, boolean allowNullValues) {
        // A null comparator falls back to natural ordering, so every lookup has a comparator to
        // use.
        this.comparator = comparator != null ? comparator : NATURAL_ORDER;
        this.allowNullValues = allowNullValues;
        this.header = new TreeNode(allowNullValues);
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object get(Object key) {
        TreeNode node = findByObject(key);
        return node != null ? node.value : null;
    }

    @Override
    public boolean containsKey(Object key) {
        return findByObject(key) != null;
    }

    @Override
    public Object put(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        if (value == null && !this.allowNullValues) {
            throw new NullPointerException("value == null");
        }
        // An existing key keeps its node, list position, size and modCount; only the value is
        // swapped and the old one returned.
        TreeNode created = find(key, true);
        Object result = created.value;
        created.value = value;
        return result;
    }

    @Override
    public void clear() {
        // Dropping the root releases the whole tree at once; the list is emptied by pointing
        // header at itself instead of unlinking each node.
        this.root = null;
        this.size = 0;
        this.modCount++;
        TreeNode header = this.header;
        header.next = header;
        header.prev = header;
    }

    @Override
    public Object remove(Object key) {
        TreeNode node = removeNodeWithKey(key);
        return node != null ? node.value : null;
    }

    /** The node of key, created (and linked at the end of the list) when absent and create is set. */
    public TreeNode find(Object key, boolean create) {
        Comparator comparator = this.comparator;
        TreeNode nearest = this.root;
        int comparison = 0;
        if (nearest != null) {
            // With natural ordering the key is cast once and compared directly, with no comparator
            // call per level; a key that is not Comparable throws ClassCastException here.
            Comparable comparableKey = comparator == NATURAL_ORDER ? (Comparable) key : null;
            while (true) {
                comparison = comparableKey != null ? comparableKey.compareTo(nearest.key) : comparator.compare(key, nearest.key);
                if (comparison == 0) {
                    return nearest;
                }
                // nearest ends as the last node visited, and comparison tells on which side of it
                // the new key belongs.
                TreeNode child = comparison < 0 ? nearest.left : nearest.right;
                if (child == null) {
                    break;
                }
                nearest = child;
            }
        }
        if (!create) {
            return null;
        }
        TreeNode header = this.header;
        TreeNode created;
        if (nearest == null) {
            // An empty tree makes no comparison, so the key's type is checked here; without this
            // check a non-Comparable first key would only fail on the second put.
            if (comparator == NATURAL_ORDER && !(key instanceof Comparable)) {
                throw new ClassCastException(key.getClass().getName() + " is not Comparable");
            }
            created = new TreeNode(this.allowNullValues, null, key, header, header.prev);
            this.root = created;
        } else {
            created = new TreeNode(this.allowNullValues, nearest, key, header, header.prev);
            // Example: inserting 5 under a leaf 7 gives comparison < 0, so 5 becomes the left
            // child of 7.
            if (comparison < 0) {
                nearest.left = created;
            } else {
                nearest.right = created;
            }
            // Rebalancing starts at the new node's parent, since a fresh leaf is already balanced.
            rebalance(nearest, true);
        }
        this.size++;
        this.modCount++;
        return created;
    }

    public TreeNode findByObject(Object key) {
        try {
            // A null key is never stored, so looking one up is a miss rather than an exception.
            return key != null ? find(key, false) : null;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /** The node of the entry's key when its value equals the entry's value too, else null. */
    public TreeNode findByEntry(Map.Entry entry) {
        TreeNode mine = findByObject(entry.getKey());
        // ObjectUtils.equal treats two nulls as equal, so an entry with a null value matches a
        // stored null.
        return mine != null && ObjectUtils.equal(mine.value, entry.getValue()) ? mine : null;
    }

    /** Takes node out of the tree, and out of the list too when unlink is set. */
    public void removeNode(TreeNode node, boolean unlink) {
        // This step is skipped for the replacement node of the two-child case, which leaves its
        // tree position but keeps its place in the list.
        if (unlink) {
            node.prev.next = node.next;
            node.next.prev = node.prev;
        }
        TreeNode left = node.left;
        TreeNode right = node.right;
        TreeNode originalParent = node.parent;
        if (left != null && right != null) {
            // The nearest node on the taller side takes node's place in the tree.
            TreeNode adjacent = left.height > right.height ? last(left) : first(right);
            // adjacent has at most one child, so this call ends in the simple cases below; it
            // rebalances and decrements size, which is why this branch returns without doing
            // either again.
            removeNode(adjacent, false);
            int leftHeight = 0;
            // The children are read again because the rebalance above may have rotated node's
            // subtrees.
            left = node.left;
            if (left != null) {
                leftHeight = left.height;
                adjacent.left = left;
                left.parent = adjacent;
                node.left = null;
            }
            int rightHeight = 0;
            right = node.right;
            if (right != null) {
                rightHeight = right.height;
                adjacent.right = right;
                right.parent = adjacent;
                node.right = null;
            }
            adjacent.height = Math.max(leftHeight, rightHeight) + 1;
            replaceInParent(node, adjacent);
            return;
        } else if (left != null) {
            replaceInParent(node, left);
            node.left = null;
        } else if (right != null) {
            replaceInParent(node, right);
            node.right = null;
        } else {
            replaceInParent(node, null);
        }
        // Rebalancing starts at the old parent, the lowest node whose subtree shrank.
        rebalance(originalParent, false);
        this.size--;
        this.modCount++;
    }

    public TreeNode removeNodeWithKey(Object key) {
        TreeNode node = findByObject(key);
        if (node != null) {
            removeNode(node, true);
        }
        return node;
    }

    private static TreeNode first(TreeNode node) {
        while (node.left != null) {
            node = node.left;
        }
        return node;
    }

    private static TreeNode last(TreeNode node) {
        while (node.right != null) {
            node = node.right;
        }
        return node;
    }

    /**
     * Handles the root as well: with no parent, replacement becomes root. replacement may be null,
     * which simply detaches node.
     */
    private void replaceInParent(TreeNode node, TreeNode replacement) {
        TreeNode parent = node.parent;
        node.parent = null;
        if (replacement != null) {
            replacement.parent = parent;
        }
        if (parent != null) {
            if (parent.left == node) {
                parent.left = replacement;
            } else {
                parent.right = replacement;
            }
        } else {
            this.root = replacement;
        }
    }

    private static int height(TreeNode node) {
        return node != null ? node.height : 0;
    }

    /**
     * Walks up from unbalanced, restoring the AVL balance and heights. After an insert one
     * rotation is enough; after a removal the walk goes on while heights change.
     */
    private void rebalance(TreeNode unbalanced, boolean insert) {
        for (TreeNode node = unbalanced; node != null; node = node.parent) {
            TreeNode left = node.left;
            TreeNode right = node.right;
            int leftHeight = height(left);
            int rightHeight = height(right);
            int delta = leftHeight - rightHeight;
            if (delta == -2) {
                int rightDelta = height(right.left) - height(right.right);
                // Right-heavy case: a right child that leans right, or is level (which only a
                // removal produces), needs one left rotation; one that leans left is first rotated
                // right, giving the double rotation.
                if (rightDelta == -1 || (rightDelta == 0 && !insert)) {
                    rotateLeft(node);
                } else {
                    rotateRight(right);
                    rotateLeft(node);
                }
                // After an insert, one rotation restores the subtree's former height, so nothing
                // above it changes.
                if (insert) {
                    break;
                }
            } else if (delta == 2) {
                int leftDelta = height(left.left) - height(left.right);
                // Mirror image of the right-heavy case for a left-heavy node.
                if (leftDelta == 1 || (leftDelta == 0 && !insert)) {
                    rotateRight(node);
                } else {
                    rotateLeft(left);
                    rotateRight(node);
                }
                if (insert) {
                    break;
                }
            } else if (delta == 0) {
                // Equal children after an insert mean the new node filled the shorter side, so the
                // height seen from above did not grow; after a removal the height may have
                // dropped, so the walk continues.
                node.height = leftHeight + 1;
                if (insert) {
                    break;
                }
            } else {
                // A difference of one after an insert means the subtree grew and its ancestors
                // must be checked; after a removal it means the height stayed the same, so the
                // walk stops.
                node.height = Math.max(leftHeight, rightHeight) + 1;
                if (!insert) {
                    break;
                }
            }
        }
    }

    /**
     * pivot, the right child, rises into root's place and its left subtree becomes root's right;
     * heights are recomputed bottom up, root first, because pivot's height depends on it.
     */
    private void rotateLeft(TreeNode root) {
        TreeNode left = root.left;
        TreeNode pivot = root.right;
        TreeNode pivotLeft = pivot.left;
        TreeNode pivotRight = pivot.right;
        root.right = pivotLeft;
        if (pivotLeft != null) {
            pivotLeft.parent = root;
        }
        replaceInParent(root, pivot);
        pivot.left = root;
        root.parent = pivot;
        root.height = Math.max(height(left), height(pivotLeft)) + 1;
        pivot.height = Math.max(root.height, height(pivotRight)) + 1;
    }

    /**
     * Mirror of rotateLeft: the left child rises, and its right subtree moves across to become
     * root's left.
     */
    private void rotateRight(TreeNode root) {
        TreeNode pivot = root.left;
        TreeNode right = root.right;
        TreeNode pivotLeft = pivot.left;
        TreeNode pivotRight = pivot.right;
        root.left = pivotRight;
        if (pivotRight != null) {
            pivotRight.parent = root;
        }
        replaceInParent(root, pivot);
        pivot.right = root;
        root.parent = pivot;
        root.height = Math.max(height(right), height(pivotRight)) + 1;
        pivot.height = Math.max(root.height, height(pivotLeft)) + 1;
    }

    @Override
    public Set entrySet() {
        MapView result = this.entrySetView;
        if (result == null) {
            // Each view is made once and reused; entrySet passes kind 0 and keySet passes kind 1.
            result = new MapView(this, 0);
            this.entrySetView = result;
        }
        return result;
    }

    @Override
    public Set keySet() {
        MapView result = this.keySetView;
        if (result == null) {
            result = new MapView(this, 1);
            this.keySetView = result;
        }
        return result;
    }
}
