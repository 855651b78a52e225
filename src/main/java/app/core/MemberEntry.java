/*
 * Callers use the shared INSTANCE. Because equals accepts any MemberEntry, hashCode comes from the
 * class name, so every instance hashes alike and can serve as a key in maps and sets.
 */
package app.core;

/** Start button action: open the member centre. Stateless: every instance is equal to every other. */
public final class MemberEntry {
    public static final MemberEntry INSTANCE = new MemberEntry();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof MemberEntry;
    }

    @Override
    public final int hashCode() {
        return MemberEntry.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "MemberEntry";
    }
}
