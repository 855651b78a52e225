/*
 * Stateless marker type: every instance equals every other and all share one constant hash. Its
 * static initializer calls ArraySearch.create with 0 through 3 when the class loads.
 */
package app.core;

public final class Marker2 {
    static {
        ArraySearch.create(0);
        ArraySearch.create(1);
        ArraySearch.create(2);
        ArraySearch.create(3);
    }

    public Marker2() {
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Marker2)) return false;
        int i = ArraySearch.defaultValue;
        return true;
    }

    public final int hashCode() {
        return ((16337 + 0) * 31 + 0) * 31;
    }
}
