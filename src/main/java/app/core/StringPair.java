/*
 * Holds two strings compared by value: equals needs the same class and equal first and second
 * fields, both checked through ArraySearch.equal. The first string passes through
 * ArraySearch.checkNotNull in the constructor, while second may be null.
 */
package app.core;

/** A pair of {@link String} instances, with value based equality. */
public final class StringPair {

    public final String first;
    public final String second;

    static {
        ArraySearch.fieldKey(0);
        ArraySearch.fieldKey(1);
    }

    public StringPair(String first, String second) {
        this.first = ArraySearch.checkNotNull(first);
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StringPair stringPair = (StringPair) o;
        return ArraySearch.equal(first, stringPair.first)
                && ArraySearch.equal(second, stringPair.second);
    }

    @Override
    public final int hashCode() {
        // The hash starts from second and then folds in first with multiplier 31. Example: second
        // "b" (98) and first "a" (97) give 31*98 + 97 = 3135.
        int result = second != null ? second.hashCode() : 0;
        result = 31 * result + (first != null ? first.hashCode() : 0);
        return result;
    }
}
