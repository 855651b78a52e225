/*
 * Decision carrying one Outcome. equals defers to Outcome.equals, while hashCode uses the hash of
 * the outcome's value field, so both outcome and its value must be non-null to hash.
 */
package app.core;

public final class Skip implements Decision {
    public final Outcome outcome;

    public Skip(final Outcome outcome) {
        this.outcome = outcome;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof app.core.Skip)) return false;
        app.core.Skip that = (app.core.Skip) o;
        if (!this.outcome.equals(that.outcome)) return false;
        return true;
    }

    @Override public int hashCode() {
        return this.outcome.value.hashCode();
    }

    @Override public String toString() {
        return "Skip(outcome=" + this.outcome + ')';
    }
}
