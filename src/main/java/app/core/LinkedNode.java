/*
 * Node of a circular doubly linked list; a new node links to itself both ways and stores its key.
 */
package app.core;

import java.util.ArrayList;

public final class LinkedNode {
    public LinkedNode next;
    public final Object value;
    public ArrayList children;
    public LinkedNode prev;

    public LinkedNode(Key2 key) {
        prev = this;
        next = this;
        value = key;
    }
}
