package app.core;

import java.io.Serializable;

/**
 * Loading this class constructs one SerializableProbe; nothing else is exposed.
 */
public final class SerializationCheck {
    // Result is unused; evaluated once when the class is loaded.
    static {
        boolean isSerializable = (Object) new SerializableProbe(0) instanceof Serializable;
    }
}
