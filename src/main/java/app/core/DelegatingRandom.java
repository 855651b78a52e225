/*
 * Adapts a java.util.Random to Kotlin's Random API. Subclasses supply the source through random(),
 * which is called afresh for every draw.
 */
package app.core;

import java.util.Random;

/** A Kotlin Random that draws every value from the java.util.Random that random() supplies. */
public abstract class DelegatingRandom extends kotlin.random.Random {
    public abstract Random random();

    @Override
    public int nextBits(int bitCount) {
        // The upper bitCount bits of a random int; 0 bits give 0.
        return (random().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public int nextInt() {
        return random().nextInt();
    }

    @Override
    public int nextInt(int until) {
        return random().nextInt(until);
    }

    @Override
    public long nextLong() {
        return random().nextLong();
    }

    @Override
    public boolean nextBoolean() {
        return random().nextBoolean();
    }

    @Override
    public double nextDouble() {
        return random().nextDouble();
    }

    @Override
    public float nextFloat() {
        return random().nextFloat();
    }

    @Override
    public byte[] nextBytes(byte[] array) {
        // Fills the caller's array in place and returns that same array.
        random().nextBytes(array);
        return array;
    }
}
