/*
 * Writes a value's toString under a fixed field name, skipping a null value or a null string.
 */
package app.core;

import java.util.Objects;

public final class NamedFieldAdapter extends BaseField {
    public final String name;
    public final ValueConverter valueConverter;

    public NamedFieldAdapter(String name) {
        super();
        this.valueConverter = ValueConverter.defaultAdapter;
        // A null name fails here with a NullPointerException carrying the message "name == null".
        Objects.requireNonNull(name, "name == null");
        this.name = name;
    }

    @Override
    public final void write(FieldWriter writer, Object value) {
        if (value != null) {
            String valueAsString = value.toString();
            if (valueAsString != null) {
                writer.addField(this.name, valueAsString);
            }
        }
    }
}
