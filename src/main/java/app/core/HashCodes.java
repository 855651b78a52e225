/*
 * Gives a single null-tolerant step for chaining field hashes into one int.
 */
package app.core;

/** One step of a hash chain over a field value. */
public final class HashCodes {
    private HashCodes() {
    }

    /** (result + hash(value)) * multiplier, with hash(null) = 0. */
    public static int combine(int result, int multiplier, Object value) {
        // With result 1, a value hashing to 5 and multiplier 31: (1 + 5) * 31 = 186; overflow
        // wraps as int arithmetic does.
        return (result + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
