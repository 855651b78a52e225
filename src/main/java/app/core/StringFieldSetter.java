/*
 * Writes a string into the shared ConfigDescriptor and returns Unit.
 */
package app.core;

import kotlin.Unit;

/**
 * Sets one of the descriptor's text fields, selected by {@code kind}.
 */
public final class StringFieldSetter implements ValueFunction {
    public final int kind;
    public final ConfigDescriptor state;

    public StringFieldSetter(ConfigDescriptor state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object apply(Object value) {
        Unit kindTag = Unit.INSTANCE;
        ConfigDescriptor owner = state;
        String newValue = (String) value;
        // Kind 0 writes label and every other kind writes description. A null value is stored as
        // null, and a non-String value throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                owner.label = newValue;
                return kindTag;
            default:
                owner.description = newValue;
                return kindTag;
        }
    }
}
