/*
 * Serializable wrapper for a result that is either a Failure2 or a plain success value. Static
 * helpers print it as Success(...) or as the failure's own text, and extract the failure's
 * exception, giving null for a success.
 */
package app.core;

import java.io.Serializable;

public final class ResultValue implements Serializable {

    public final Object value;

    public static String describeResult(Object jsonElement) {
        if (jsonElement instanceof Failure2) {
            return ((Failure2) jsonElement).toString();
        }
        return "Success(" + jsonElement + ")";
    }

    public ResultValue(Object jsonElement) {
        this.value = jsonElement;
    }

    public static Throwable exceptionOf(Object jsonElement) {
        if (jsonElement instanceof Failure2) {
            return ((Failure2) jsonElement).exception;
        }
        return null;
    }

    public boolean equals(Object other) {
        return (other instanceof ResultValue) && ObjectUtils.areEqual(this.value, ((ResultValue) other).value);
    }

    public int hashCode() {
        // A null value hashes to 0.
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public String toString() {
        return describeResult(this.value);
    }
}
