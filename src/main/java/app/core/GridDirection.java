/*
 * Names four grid moves: to the previous or next row, and to the previous or next column.
 */
package app.core;

public enum GridDirection {
    PREVIOUS_ROW,
    NEXT_ROW,
    PREVIOUS_COLUMN,
    NEXT_COLUMN;

    public static final FileDescriptorLoader codec = new FileDescriptorLoader(3);

    GridDirection() {
    }
}
