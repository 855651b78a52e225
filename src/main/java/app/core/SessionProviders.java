/*
 * Stores its seven arguments in final fields exactly as given, with no type or null checks.
 */
package app.core;

/** The seven inputs of a Session factory, in the Session constructor's order. */
public final class SessionProviders {
    /**
     * By Session's constructor, first to fourth fill ValueProvider slots, fifth and sixth fill
     * ProviderFactory slots, and seventh fills the DataHolder slot.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    public SessionProviders(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }
}
