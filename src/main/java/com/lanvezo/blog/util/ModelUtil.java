/*
 * Wraps one shared Gson instance for JSON conversion and turns every failure into a fixed
 * fallback: "" when serialising, an empty map for string maps, or null for a model.
 */
package com.lanvezo.blog.util;

import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ModelUtil {
    public static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String getJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Throwable e) {
            return "";
        }
    }

    public static Map<String, String> getMap(String content) {
        try {
            Map<String, String> ret = gson.fromJson(content, new TypeToken<Map<String, String>>() {}.getType());
            // Callers never get null here: both a null parse result and a parse failure yield an
            // empty TreeMap.
            return ret != null ? ret : new TreeMap<>();
        } catch (Exception e) {
            return new TreeMap<>();
        }
    }

    public static <T> T getModel(String content, Class<T> cls) {
        try {
            T ret = gson.fromJson(content, cls);
            return ret;
        } catch (Throwable e) {
            // Unlike getMap, a failed parse returns null, so callers must check the result.
            return null;
        }
    }
}
