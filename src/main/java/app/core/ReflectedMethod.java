/*
 * Pairs a reflected method with a read-only list and prints both.
 */
package app.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReflectedMethod {
    public final List items;
    public final Method method;

    public ReflectedMethod(Method method, ArrayList items) {
        this.method = method;
        // unmodifiableList is a view, so later changes to the passed ArrayList still show through
        // items.
        this.items = Collections.unmodifiableList(items);
    }

    @Override
    public final String toString() {
        Method m = this.method;
        return String.format("%s.%s() %s", m.getDeclaringClass().getName(), m.getName(), this.items);
    }
}
