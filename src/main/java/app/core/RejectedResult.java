/*
 * Value holding a rejection reason. Two instances are equal when their codes are the same
 * reference (==), and hashing and printing go through the code.
 */
package app.core;

public final class RejectedResult {

    public final GateReason code;

    public RejectedResult(GateReason rejectionCode) {
        this.code = rejectionCode;
    }

    public boolean equals(Object other) {
        return this == other || ((other instanceof RejectedResult) && this.code == ((RejectedResult) other).code);
    }

    public int hashCode() {
        return this.code.hashCode();
    }

    public String toString() {
        return "Rejected(code=" + this.code + ")";
    }
}
