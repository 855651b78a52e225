/*
 * Writes one named request parameter from a value: kind 0 adds it as a query parameter and any
 * other kind as a form field, with the encoded flag passed through.
 */
package app.core;

import java.util.Objects;

public final class QueryParameter extends BaseField {
    public final int kind;
    public final String name;
    public final ValueConverter converter;
    public final boolean encoded;

    public QueryParameter(String name, int kind, boolean encoded) {
        super();
        this.kind = kind;
        // Both branches do the same thing: they reject a null name with "name == null" and store
        // the default adapter.
        switch (kind) {
            case 1: {
                ValueConverter converter = ValueConverter.defaultAdapter;
                Objects.requireNonNull(name, "name == null");
                this.name = name;
                this.converter = converter;
                this.encoded = encoded;
                return;
            }
            default: {
                ValueConverter converter = ValueConverter.defaultAdapter;
                Objects.requireNonNull(name, "name == null");
                this.name = name;
                this.converter = converter;
                this.encoded = encoded;
                return;
            }
        }
    }

    @Override  // app.core.BaseField
    public final void write(FieldWriter builder, Object value) {
        int kind = this.kind;
        boolean encoded = this.encoded;
        String name = this.name;
        switch (kind) {
            case 0:
                // Null values and null toString results are skipped, so nothing is added; e.g.
                // kind 0, name "page" and value 3 add page=3.
                if (value != null) {
                    String converted = value.toString();
                    if (converted != null) {
                        builder.addQueryParam(name, converted, encoded);
                    }
                }
                return;
            // Any kind other than 0, including 1, lands here.
            default:
                if (value != null) {
                    String converted = value.toString();
                    if (converted != null) {
                        builder.addFormField(name, converted, encoded);
                    }
                }
                return;
        }
    }
}
