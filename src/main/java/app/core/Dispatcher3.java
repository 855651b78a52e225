/*
 * LruCache's default sizeOf counts each entry as 1. So maxSize caps the number of saved states,
 * and the least recently used state goes first.
 */
package app.core;

import android.os.Parcelable;
import android.util.LruCache;
import android.util.SparseArray;

/**
 * Saved view-hierarchy states keyed by item position (as a string), keeping at most maxSize of them.
 */
public class Dispatcher3 extends LruCache<String, SparseArray<Parcelable>> {
    public Dispatcher3(int maxSize) {
        super(maxSize);
    }
}
