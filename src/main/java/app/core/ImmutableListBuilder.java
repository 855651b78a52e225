package app.core;

import java.util.Objects;

public final class ImmutableListBuilder extends e41 {
    public ImmutableListBuilder() {
        super(4);
    }

    @Override
    public final e41 b(Object element) {
        // Null elements are rejected here, before they are stored in the backing array.
        Objects.requireNonNull(element);
        a(element);
        return this;
    }

    /**
     * Zero and one element take their own paths; only two or more go through o41.h.
     */
    public final o41 build() {
        int size = this.b;
        if (size == 0) {
            int ignored = o41.c;
            return g52.j;
        }
        Object[] contents = this.a;
        if (size == 1) {
            Object element = contents[0];
            Objects.requireNonNull(element);
            int ignoredSingle = o41.c;
            return new rf2(element);
        }
        // The builder's count is reset to the size of the list that was built.
        o41 list = o41.h(size, contents);
        this.b = list.size();
        this.c = true;
        return list;
    }
}
