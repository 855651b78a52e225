/*
 * Holds the parallel hash and entry arrays of an array set, both starting empty with size 0.
 */
package app.core;

/**
 * Storage of an array-backed set: the first size entries of array, with their hash codes in
 * hashes, kept sorted by hash so a lookup can binary-search the hashes.
 */
public final class HashArraySet {
    public int[] hashes = new int[0];
    public Object[] array = new Object[0];
    public int size;
}
