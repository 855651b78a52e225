/*
 * Stateless marker value with a shared INSTANCE; every instance equals any other, all share one
 * fixed hash and print as the class name.
 */
package app.core;

public final class LoadFeatured {
    public static final LoadFeatured INSTANCE = new LoadFeatured();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof LoadFeatured;
    }

    @Override
    public final int hashCode() {
        return -511876930;
    }

    @Override
    public final String toString() {
        return "LoadFeatured";
    }
}
