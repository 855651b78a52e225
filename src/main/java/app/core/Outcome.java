/*
 * A value holder whose equality and hash follow the wrapped value. A null value equals only
 * another null and hashes to 0, so outcomes compare and work as map keys by value.
 */
package app.core;

/**
 * The value a finished step produced. Two outcomes are equal when their values are equal.
 */
public final class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Outcome)) return false;
        Object other = ((Outcome) o).value;
        return this.value == null ? other == null : this.value.equals(other);
    }

    @Override
    public int hashCode() {
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public String toString() {
        return "Outcome(value=" + this.value + ')';
    }
}
