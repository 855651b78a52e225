/*
 * Immutable chrome event that carries one float progress value and compares by that value.
 */
package app.core;

public final class FadeProgress extends ChromeEvent {
    public final float progress;

    public FadeProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FadeProgress)) {
            return false;
        }
        // Float.compare treats any two NaNs as equal and 0.0f as different from -0.0f, which
        // matches floatToIntBits in hashCode, so equal events always hash alike.
        return Float.compare(this.progress, ((FadeProgress) obj).progress) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.progress);
    }

    @Override
    public final String toString() {
        return "FadeProgress(progress=" + this.progress + ")";
    }
}
