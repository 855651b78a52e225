package app.core;

/**
 * A session built by a factory: four value suppliers, two provider factories and the data
 * holder. Each supplier is read when its value is asked for, not when the session is built.
 */
public final class Session {
    public final ValueProvider first;
    public final ValueProvider second;
    public final ValueProvider third;
    public final ValueProvider fourth;
    public final ProviderFactory fifth;
    public final ProviderFactory sixth;
    public final DataHolder data;

    public Session(ValueProvider first, ValueProvider second, ValueProvider third, ValueProvider fourth, ProviderFactory fifth, ProviderFactory sixth, DataHolder data) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.data = data;
    }
}
