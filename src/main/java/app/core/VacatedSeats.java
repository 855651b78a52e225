/*
 * Value marker pairing pNo with a list of remaining seats; equality, hash and text form are all
 * built from both fields.
 */
package app.core;

import java.util.List;

public final class VacatedSeats implements Marker {
    public final int pNo;
    public final List remainingSeats;

    public VacatedSeats(int pNo, List remainingSeats) {
        this.pNo = pNo;
        this.remainingSeats = remainingSeats;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VacatedSeats)) {
            return false;
        }
        VacatedSeats that = (VacatedSeats) other;
        // Lists compare element by element, so two markers with equal contents are equal even when
        // they hold different list instances.
        return this.pNo == that.pNo && this.remainingSeats.equals(that.remainingSeats);
    }

    @Override
    public final int hashCode() {
        // Adds the list hash to 31 times pNo. For example, pNo 2 with an empty list (hash 1) gives
        // 63.
        return this.remainingSeats.hashCode() + this.pNo * 31;
    }

    @Override
    public final String toString() {
        return "Vacated(pNo=" + this.pNo + ", remainingSeats=" + this.remainingSeats + ")";
    }
}
