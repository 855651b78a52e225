package app.core;

/**
 * Object built only to test, once, whether such instances are Serializable.
 */
public final class SerializableProbe {
    public final int kind;

    public SerializableProbe(int kind) {
        this.kind = kind;
    }
}
