package app.core;

/** A player moved from seat {@code from} to seat {@code to} (a seat event with no toast). */
public final class SeatPromotion implements Marker {
    public final int from;
    public final int to;

    public SeatPromotion(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SeatPromotion)) {
            return false;
        }
        SeatPromotion that = (SeatPromotion) other;
        return this.from == that.from && this.to == that.to;
    }

    @Override
    public final int hashCode() {
        return this.from * 31 + this.to;
    }

    @Override
    public final String toString() {
        return "Promoted(from=" + this.from + ", to=" + this.to + ")";
    }
}
