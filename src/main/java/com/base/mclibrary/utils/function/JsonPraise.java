/*
 * Turns JSON text into objects, and objects into JSON, through one shared Gson instance. The three
 * parse paths (Class, TypeToken, reflective Type) each return null for null or empty text. They
 * also return null when Gson throws, after printing the stack trace, so callers get the same null
 * for malformed input as for empty input.
 */
package com.base.mclibrary.utils.function;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * JSON parsing with Gson. Parse methods return null for empty or malformed input.
 */
public class JsonPraise {
    /**
     * One static instance serves every call, since a Gson object keeps no per-call state.
     */
    private static final Gson gson = new Gson();

    public static <T> T parseJSON(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object jsonToObj(String json, Class<?> clazz) {
        return parseJSON(json, clazz);
    }

    /**
     * A TypeToken keeps generic parameters, such as List<X>, that a plain Class argument loses.
     */
    public static <T> T jsonToObj(String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * There is no null check here; Gson writes the text "null" for a null object.
     */
    public static String objToJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Parses a JSON array into a list of the given type (e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()).
     */
    public static Object opt001ListData(String json, Type type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
