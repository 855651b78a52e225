/*
 * Static helper that empties a LongSparseArray in place.
 */
package app.core;

import android.util.LongSparseArray;

public abstract class SparseLongArrays {
    public static void clearLongArray(LongSparseArray sparseArray) {
        sparseArray.clear();
    }
}
