package app.core;

import android.text.TextUtils;

public final class Option {
    public Option(
            final String id,
            final Object value,
            final DigestUpdater codec
    ) {
        // TextUtils.isEmpty is true for null and for zero length, so both are rejected.
        if (TextUtils.isEmpty(id)) {
            Checks.throwIllegalArgument("Must not be null or empty");
            throw null;
        }
        this.key = id;
        this.value = value;
        this.codec = codec;
    }

    /**
     * Adds nothing to the cache key digest: options that need their value in the key pass their
     * own codec.
     */
    public static final DigestUpdater DEFAULT_CONVERTER = (bytes, value, digest) -> {
    };

    public final String key;

    public final Object value;

    public final DigestUpdater codec;

    public volatile byte[] cachedBytes;

    /**
     * Creates an option with the given default value for the given id.
     *
     * @param id The unique, non-null, non-empty id for this option.
     */
    public static <T> Option of(final T value, final String id) {
        // Always uses the shared DEFAULT_CONVERTER as codec.
        return new Option(id, value, DEFAULT_CONVERTER);
    }

    /**
     * Only key decides equality, so options with the same id but different defaults or codecs are
     * equal.
     */
    @Override public boolean equals(final Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return this.key.equals(other.key);
        }
        return false;
    }

    @Override public int hashCode() {
        return this.key.hashCode();
    }

    @Override public String toString() {
        return "Option{" + "key='" + this.key + '\'' + '}';
    }
}
