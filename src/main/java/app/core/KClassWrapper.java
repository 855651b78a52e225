package app.core;

import java.util.ArrayList;

public final class KClassWrapper implements JavaClassHolder {
    public static final int NO_FLAGS = 0;
    public final Class klass;

    static {
        // Pairs each of these 23 classes with its list index, 0 through 22, and builds a map from
        // the pairs.
        Class<?>[] classArr = {Task.class, EditorWriter.class, SuspendFunction2.class, CancelCallback.class, Arity4Function.class, Arity5Function.class, TypedSource.class, Arity7Function.class, Arity8Function.class, Arity9Function.class, Arity10Function.class, ServiceConnector.class, Arity12Function.class, Arity13Function.class, DispatchableTarget.class, Arity15Function.class, Arity16Function.class, Arity17Function.class, CacheableLoader.class, Arity19Function.class, Arity20Function.class, Arity21Function.class, Arity22Function.class};
        Iterable iterable = ListUtils.listOf(classArr);
        ArrayList list = new ArrayList(IterableUtils.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Object obj : iterable) {
            int next = i + 1;
            // The index goes negative only on int overflow, which throws.
            if (i < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            list.add(new Pair((Class) obj, Integer.valueOf(i)));
            i = next;
        }
        MapUtils.toMap(list);
    }

    public KClassWrapper(Class cls) {
        this.klass = cls;
    }

    /**
     * Equality and hash both go through MediaUtils.boxedType, which keeps them consistent with
     * each other.
     */
    public final boolean equals(Object obj) {
        return (obj instanceof KClassWrapper) && MediaUtils.boxedType(this).equals(MediaUtils.boxedType((KClassWrapper) obj));
    }

    public final int hashCode() {
        return MediaUtils.boxedType(this).hashCode();
    }

    public final String toString() {
        return this.klass + " (Kotlin reflection is not available)";
    }
}
