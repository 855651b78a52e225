/*
 * Factory that skips anonymous and local classes. For those it returns a SkippingAdapter flagged
 * to skip both directions. For any other type it consults its strategy lists and returns null.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ReflectionExcluder implements RequestFactory2, Cloneable {
    public static final ReflectionExcluder INSTANCE = new ReflectionExcluder();
    public final List serializationStrategies = Collections.EMPTY_LIST;
    public final List deserializationStrategies = this.serializationStrategies;

    public static boolean isInnerOrLocal(Class cls) {
        // True only for non-enum, non-static classes that are anonymous or local. Bit 8 is the
        // static flag from java.lang.reflect.Modifier, and member classes give false.
        return (Enum.class.isAssignableFrom(cls) || (cls.getModifiers() & 8) != 0 || (!cls.isAnonymousClass() && !cls.isLocalClass())) ? false : true;
    }

    @Override
    public final TypeAdapter create(Gson gsonC, TypeToken typeTok) {
        Class rawType = typeTok.getRawType();
        boolean innerOrLocal = isInnerOrLocal(rawType);
        boolean z = innerOrLocal;
        if (!innerOrLocal) {
            notifyStrategies(true);
            z = false;
        }
        boolean z2 = z;
        if (!z) {
            notifyStrategies(false);
            z2 = false;
        }
        if (z2 || z) {
            return new SkippingAdapter(this, z2, z, gsonC, typeTok);
        }
        return null;
    }

    public final void notifyStrategies(boolean serialization) {
        Iterator iterator = (serialization ? this.serializationStrategies : this.deserializationStrategies).iterator();
        // Returns at once when the chosen list is empty, as both lists set here are.
        if (!iterator.hasNext()) {
            return;
        }
        iterator.next();
        GameInputFacade.failClassCast();
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            return (ReflectionExcluder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
