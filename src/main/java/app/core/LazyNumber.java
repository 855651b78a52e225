/*
 * Number that stores its decimal text and parses it only when a numeric value is asked for.
 * Equality and hashing follow the text alone, so "1.0" and "1" are unequal.
 */
package app.core;

import java.math.BigDecimal;

public final class LazyNumber extends Number {
    public final String text;

    public LazyNumber(String str) {
        this.text = str;
    }

    @Override
    public final double doubleValue() {
        return Double.parseDouble(this.text);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LazyNumber) {
            String str = this.text;
            String str2 = ((LazyNumber) obj).text;
            if (str != str2 && !str.equals(str2)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final float floatValue() {
        return Float.parseFloat(this.text);
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public final int intValue() {
        String str = this.text;
        // Tries int first, then long narrowed to int, then BigDecimal. For example, "3000000000"
        // overflows int, parses as a long and narrows to -1294967296, while "2.5" reaches
        // BigDecimal and gives 2. Text that no parser accepts throws NumberFormatException.
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException unused) {
            try {
                return (int) Long.parseLong(str);
            } catch (NumberFormatException unused2) {
                return new BigDecimal(str).intValue();
            }
        }
    }

    @Override
    public final long longValue() {
        String str = this.text;
        try {
            // Text with a fraction falls back to BigDecimal, which drops the fraction, so "2.9"
            // gives 2.
            return Long.parseLong(str);
        } catch (NumberFormatException unused) {
            return new BigDecimal(str).longValue();
        }
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
