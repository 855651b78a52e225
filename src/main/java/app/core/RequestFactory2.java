/*
 * Gson TypeAdapterFactory that restates create with raw Gson and TypeToken parameters.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface RequestFactory2 extends com.google.gson.TypeAdapterFactory {
    TypeAdapter create(Gson arg1, TypeToken arg2);
}
