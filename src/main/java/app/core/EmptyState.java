package app.core;

/**
 * Every EmptyState equals every other and all share one fixed hash, so the constructor argument
 * plays no part in identity.
 */
public final class EmptyState {
    public static final EmptyState EMPTY;

    static {
        ClientConfig common = new ClientConfig(18);
        EmptyState emptyState = new EmptyState(common);
        EMPTY = emptyState;
        ArraySearch.register(1);
        ArraySearch.register(2);
        ArraySearch.register(3);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof EmptyState);
    }

    public final int hashCode() {
        return 29791;
    }

    public EmptyState(ClientConfig common) {
    }
}
