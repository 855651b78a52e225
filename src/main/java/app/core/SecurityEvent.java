/*
 * Immutable record of a typed event with a millisecond timestamp and an optional detail. equals,
 * hashCode and toString cover all three fields.
 */
package app.core;

public final class SecurityEvent {
    public final long timestampMs;
    public final String type;
    public final String detail;

    public SecurityEvent(String type, long timestampMs, String detail) {
        // type must be non-null and throws NullPointerException otherwise; detail may be null.
        type.getClass();
        this.timestampMs = timestampMs;
        this.type = type;
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SecurityEvent)) {
            return false;
        }
        SecurityEvent securityEvent = (SecurityEvent) o;
        if (this.timestampMs != securityEvent.timestampMs) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.type, securityEvent.type)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.detail, securityEvent.detail)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long timestamp = this.timestampMs;
        // The long timestamp is folded to an int by XOR of its high and low halves, as
        // Long.hashCode does, then multiplied by 31 before type is mixed in.
        int hash = HashUtils.addHash(this.type, ((int) (timestamp ^ (timestamp >>> 32))) * 31, 31);
        String detail = this.detail;
        // The detail hash is added without a further multiply, and a null detail adds 0.
        return hash + (detail == null ? 0 : detail.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SecurityEvent(timestampMs=");
        sb.append(this.timestampMs);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", detail=").append(this.detail).append(")");
        return sb.toString();
    }
}
