/*
 * Holds one property of a class bound for Gson: its JSON name, backing Field, optional accessor
 * method, type adapter, Gson instance and declared type, plus serialize and deserialize flags.
 * write runs only when the property is serializable. It reads the value through the accessor if
 * one is set, or straight from the field otherwise. It then writes the name and hands the value to
 * the adapter, leaving out a value identical to the owning object.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public final class BoundField {
    /**
     * When non-null, write reads the value by calling this no-argument method instead of reading
     * the field.
     */
    public final Method accessor;
    public final Gson context;
    /**
     * False means write wraps typeAdapter in a TypeAdapterWrapper built with the Gson instance and
     * declared type before use.
     */
    public final boolean isCustomAdapter;
    public final boolean isDeserialized;
    public final boolean isDeserializable;
    public final boolean isSerialized;
    public final boolean isSerializable;
    public final String name;
    public final Field field;
    public final String fieldName;
    public final TypeAdapter typeAdapter;
    public final TypeToken typeToken;

    public BoundField(String name, Field field, boolean isSerializable, boolean isDeserializable, Method method, boolean isCustomAdapter, TypeAdapter typeAdapter, Gson context, TypeToken typeToken, boolean isSerialized, boolean isDeserialized) {
        this.accessor = method;
        this.isCustomAdapter = isCustomAdapter;
        this.typeAdapter = typeAdapter;
        this.context = context;
        this.typeToken = typeToken;
        this.isSerialized = isSerialized;
        this.isDeserialized = isDeserialized;
        this.name = name;
        this.field = field;
        this.fieldName = field.getName();
        this.isSerializable = isSerializable;
        this.isDeserializable = isDeserializable;
    }

    public final void write(JsonWriter jsonWriter, Object obj) throws IllegalAccessException, IOException {
        if (this.isSerializable) {
            Method method = this.accessor;
            Object obj2 = null;
            if (method != null) {
                try {
                    // An exception thrown inside the accessor is rethrown as an AppException
                    // naming the accessor, with the original cause attached; a field read that is
                    // not permitted throws IllegalAccessException to the caller.
                    obj2 = method.invoke(obj, null);
                } catch (InvocationTargetException invocationTargetException) {
                    String strConcatStrings = ErrorReporter.concatStrings("Accessor ", com.google.gson.internal.reflect.ReflectionHelper.getAccessibleObjectDescription(method, false), " threw exception");
                    Throwable cause = invocationTargetException.getCause();
                    throw new AppException(strConcatStrings, cause);
                }
            } else {
                obj2 = this.field.get(obj);
            }
            // A field holding its owner is skipped to avoid endless recursion
            if (obj2 == obj) {
                return;
            }
            // The name is written only after the self-reference check, so a skipped value leaves
            // no dangling name in the JSON object.
            jsonWriter.name(this.name);
            TypeAdapter wrapperTypeAdapter = this.typeAdapter;
            if (!this.isCustomAdapter) {
                Type type = this.typeToken.getType();
                Gson gsonContext = this.context;
                wrapperTypeAdapter = new TypeAdapterWrapper(gsonContext, wrapperTypeAdapter, type);
            }
            wrapperTypeAdapter.write(jsonWriter, obj2);
        }
    }
}
