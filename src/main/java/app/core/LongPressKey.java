/*
 * Stateless key: every LongPressKey equals every other, with a fixed hash of 23 and a fixed string
 * form.
 */
package app.core;

public final class LongPressKey extends KeyBase {
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LongPressKey) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 23;
    }

    @Override
    public String toString() {
        return "LongPress(keyCode=23)";
    }
}
