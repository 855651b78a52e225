package app.core;

public class TypeSafeEquals extends RequestBuilderBase {
    @Override
    public final boolean equals(Object obj) {
        // Objects of any other type are unequal before the superclass comparison runs.
        return obj instanceof TypeSafeEquals ? super.equals(obj) : false;
    }
}
