package app.core;

/**
 * Sizes of the samples in a media track: a fixed size (or -1 when sizes vary), the sample count,
 * and the size of the next sample.
 */
public interface Measurable {
    /** The size every sample has, or -1 when each size is read with getCurrent. */
    int getMinimum();

    /** Number of samples. */
    int getMaximum();

    /** Size of the next sample. */
    int getCurrent();
}
