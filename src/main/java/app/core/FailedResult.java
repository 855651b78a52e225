/*
 * Result wrapping an IOException for both fetch and launch outcomes; equality, hash code and text
 * all come from the wrapped exception.
 */
package app.core;

import java.io.IOException;

public final class FailedResult implements FetchResult, LaunchOutcome {

    public final IOException error;

    public FailedResult(IOException error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FailedResult) {
                // Unless the exception type overrides equals, this matches only the same exception
                // instance.
                return error.equals(((FailedResult) obj).error);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return error.hashCode();
    }

    @Override
    public String toString() {
        return "Failed(error=" + error + ")";
    }

}
