/*
 * Walks the nodes of a NodeMap along their next links, starting after the map's header node and
 * stopping on returning to it. It fails fast with ConcurrentModificationException when the map's
 * modCount differs from the count recorded at start or after its own remove. mode 1 yields each
 * node's key and mode 0 yields the node itself.
 */
package app.core;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class LinkedNodeIterator implements Iterator {
    public final NodeMap map;
    public TreeNode nextNode;
    public TreeNode lastReturned;
    public int expectedModCount;
    public int mode;

    public LinkedNodeIterator(NodeMap mapView) {
        this.map = mapView;
        this.nextNode = mapView.header.next;
        this.lastReturned = null;
        this.expectedModCount = mapView.modCount;
    }

    public final Object nextEntry() {
        return advance();
    }

    public final TreeNode advance() {
        TreeNode nextEntry = this.nextNode;
        NodeMap treeMapView = this.map;

        if (nextEntry == treeMapView.header) {
            Assertions.failEmpty();
            return null;
        } else if (treeMapView.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else {
            this.nextNode = nextEntry.next;
            this.lastReturned = nextEntry;
            return nextEntry;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.nextNode != this.map.header;
    }

    @Override
    public Object next() {
        switch (mode) {
            case 1:
                return advance().key;
            default:
                return nextEntry();
        }
    }

    @Override
    public final void remove() {
        TreeNode lastReturned = this.lastReturned;
        if (lastReturned != null) {
            this.map.removeNode(lastReturned, true);
            this.lastReturned = null;
            // Resyncs with the map after its own removal, so the next advance does not throw.
            this.expectedModCount = this.map.modCount;
        } else {
            Log2.fail();
        }
    }

    public LinkedNodeIterator(MapView mapView) {
        this(mapView.map);
        this.mode = 0;
    }

    /**
     * The byte argument only selects this constructor, which sets mode 1; its value is unused.
     */
    public LinkedNodeIterator(MapView mapView, byte b) {
        this(mapView.map);
        this.mode = 1;
    }
}
