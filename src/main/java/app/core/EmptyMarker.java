/*
 * Provides one shared EMPTY instance; equals treats any two EmptyMarker objects as equal and
 * hashCode is always 0, so the two stay consistent.
 */
package app.core;

public final class EmptyMarker {
    public static final EmptyMarker EMPTY;

    static {
        FileDescriptorLoader commandInvoker = new FileDescriptorLoader(9);
        EMPTY = new EmptyMarker(commandInvoker);
        ArraySearch.checkValue(0);
        ArraySearch.checkValue(1);
        ArraySearch.checkValue(2);
    }

    public EmptyMarker(FileDescriptorLoader commandInvoker) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmptyMarker)) {
            return false;
        }
        int defaultValue = ArraySearch.defaultValue;
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
