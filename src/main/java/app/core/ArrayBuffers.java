/*
 * Collects tagged values of four kinds (int, float, String, boolean) into parallel key and value
 * arrays, with one pair of arrays and one count per kind. Each add method writes at the current
 * count, then increments it, growing both arrays of that kind together by doubling when they are
 * full. Only indices below a count hold entries; the rest is spare capacity. Tags are appended as
 * given, so a repeated tag simply produces a second entry.
 */
package app.core;

import java.util.Arrays;

public final class ArrayBuffers {

    /**
     * intKeys[i] pairs with intValues[i] for every i below intCount; both arrays start with 10
     * slots.
     */
    public int[] intKeys = new int[10];
    public int[] intValues = new int[10];
    public int intCount = 0;
    public int[] floatKeys = new int[10];
    public float[] floatValues = new float[10];
    public int floatCount = 0;
    /**
     * The String and boolean buffers start smaller, with 5 and 4 slots, and grow the same way.
     */
    public int[] stringKeys = new int[5];
    public String[] stringValues = new String[5];
    public int stringCount = 0;
    public int[] boolKeys = new int[4];
    public boolean[] boolValues = new boolean[4];
    public int boolCount = 0;

    // --- Int ---
    public final void addInt(int tag, int value) {
        // Growth happens only when the buffer is full. For example, the 11th addInt finds intCount
        // 10 equal to length 10, so both arrays are copied to length 20 with the first 10 entries
        // kept.
        if (this.intCount >= this.intKeys.length) {
            this.intKeys = Arrays.copyOf(this.intKeys, this.intKeys.length * 2);
            this.intValues = Arrays.copyOf(this.intValues, this.intValues.length * 2);
        }
        this.intKeys[this.intCount] = tag;
        this.intValues[this.intCount++] = value;
    }

    // --- String ---
    public final void addString(int tag, String value) {
        if (this.stringCount >= this.stringKeys.length) {
            this.stringKeys = Arrays.copyOf(this.stringKeys, this.stringKeys.length * 2);
            this.stringValues = Arrays.copyOf(this.stringValues, this.stringValues.length * 2);
        }
        this.stringKeys[this.stringCount] = tag;
        this.stringValues[this.stringCount++] = value;
    }

    // --- Float ---
    public final void addFloat(float value, int tag) {
        if (this.floatCount >= this.floatKeys.length) {
            this.floatKeys = Arrays.copyOf(this.floatKeys, this.floatKeys.length * 2);
            this.floatValues = Arrays.copyOf(this.floatValues, this.floatValues.length * 2);
        }
        this.floatKeys[this.floatCount] = tag;
        this.floatValues[this.floatCount++] = value;
    }

    // --- Boolean ---
    public final void addBool(int tag, boolean value) {
        if (this.boolCount >= this.boolKeys.length) {
            this.boolKeys = Arrays.copyOf(this.boolKeys, this.boolKeys.length * 2);
            this.boolValues = Arrays.copyOf(this.boolValues, this.boolValues.length * 2);
        }
        this.boolKeys[this.boolCount] = tag;
        this.boolValues[this.boolCount++] = value;
    }
}
