/*
 * Collects event properties in a LinkedHashMap and hands out read-only copies, so values keep the
 * order in which they were first put.
 */
package app.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the properties map of one analytics event, keeping insertion order. */
public final class ReportParams {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public final void put(String key, String value) {
        values.put(key, value);
    }

    public final void put(String key, int value) {
        values.put(key, value);
    }

    public final Map<String, Object> build() {
        // The copy keeps later puts out of maps already built. A repeated key keeps its first
        // position: putting a=1, b=2, then a=3 gives {a=3, b=2}.
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }
}
