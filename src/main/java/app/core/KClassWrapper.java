/*
 * Adapts a Java Class to Kotlin's ClassBasedDeclarationContainer when Kotlin reflection is absent.
 * getJClass returns the wrapped class; getMembers throws KotlinReflectionNotSupportedError.
 * Equality and hashing both go through MediaUtils.boxedType, so the two stay consistent.
 */
package app.core;

import java.util.ArrayList;

public final class KClassWrapper implements kotlin.jvm.internal.ClassBasedDeclarationContainer {
    public static final int NO_FLAGS = 0;
    public final Class klass;

    static {
        // Pairs each of the 23 Kotlin function classes (Function0 to Function22) with its list index, 0 through 22, and builds a map from
        // the pairs.
        Class<?>[] classArr = {kotlin.jvm.functions.Function0.class, kotlin.jvm.functions.Function1.class, kotlin.jvm.functions.Function2.class, kotlin.jvm.functions.Function3.class, kotlin.jvm.functions.Function4.class, kotlin.jvm.functions.Function5.class, kotlin.jvm.functions.Function6.class, kotlin.jvm.functions.Function7.class, kotlin.jvm.functions.Function8.class, kotlin.jvm.functions.Function9.class, kotlin.jvm.functions.Function10.class, kotlin.jvm.functions.Function11.class, kotlin.jvm.functions.Function12.class, kotlin.jvm.functions.Function13.class, kotlin.jvm.functions.Function14.class, kotlin.jvm.functions.Function15.class, kotlin.jvm.functions.Function16.class, kotlin.jvm.functions.Function17.class, kotlin.jvm.functions.Function18.class, kotlin.jvm.functions.Function19.class, kotlin.jvm.functions.Function20.class, kotlin.jvm.functions.Function21.class, kotlin.jvm.functions.Function22.class};
        Iterable iterable = ListUtils.listOf(classArr);
        ArrayList list = new ArrayList(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Object obj : iterable) {
            int next = i + 1;
            // A negative counter means the index overflowed int; the throw null ends the branch
            // even if the call returns.
            if (i < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            // Each pair links a function class to its arity, for example Function2 to 2.
            list.add(new kotlin.Pair((Class) obj, Integer.valueOf(i)));
            i = next;
        }
        kotlin.collections.MapsKt.toMap(list);
    }

    public KClassWrapper(Class cls) {
        this.klass = cls;
    }

    @Override
    public final Class getJClass() {
        return this.klass;
    }

    /** Members need Kotlin reflection, which is not on the class path. */
    @Override
    public final java.util.Collection getMembers() {
        throw new kotlin.jvm.KotlinReflectionNotSupportedError();
    }

    /**
     * Only another KClassWrapper can compare equal; the comparison is on the boxedType results,
     * not on the raw Class fields.
     */
    public final boolean equals(Object obj) {
        return (obj instanceof KClassWrapper) && MediaUtils.boxedType(this).equals(MediaUtils.boxedType((KClassWrapper) obj));
    }

    public final int hashCode() {
        return MediaUtils.boxedType(this).hashCode();
    }

    /**
     * For String this prints "class java.lang.String (Kotlin reflection is not available)".
     */
    public final String toString() {
        return this.klass + " (Kotlin reflection is not available)";
    }
}
