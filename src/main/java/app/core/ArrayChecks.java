/*
 * Checks that the first count slots of an array are non-null and returns the same array, so the
 * call can be used inline.
 */
package app.core;

/**
 * Null checks over the first elements of an array.
 */
public final class ArrayChecks {
    private ArrayChecks() {
    }

    /** Throws a NullPointerException naming the index of the first null among the first count. */
    public static Object[] checkElementsNotNull(int count, Object[] array) {
        // Slots at or past count are not inspected. For example, count 2 with a null at index 1
        // throws "at index 1".
        for (int i = 0; i < count; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array;
    }
}
