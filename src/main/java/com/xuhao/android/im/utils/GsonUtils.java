/*
 * Static helpers that read JSON into an object or a typed list, and write an object to JSON, all
 * with Gson. Each helper catches any exception, prints its stack trace and returns null, so
 * callers must check the result for null.
 */
package com.xuhao.android.im.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {


    /**
     * A new Gson is built on each call. Malformed JSON or a type that doesn't match gives null
     * rather than an exception.
     */
    public static <T> T parseJsonWithGson(String jsonStr, Class<T> clazz) {
        T object = null;
        try {
            Gson gson = new Gson();
            object = gson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    public static <T> List<T> parseJsonArrayWithGson(String jsonStr, Class<T> clazz) {
        List<T> objects = null;
        try {
            Gson gson = new Gson();
            // getParameterized builds the runtime type List<clazz>, so elements are read as clazz
            // instead of as generic maps.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            objects = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objects;
    }

    public static String toJsonString(Object obj) {
        String str = null;
        try {

            // Only fields marked with @Expose are written, so any other field is left out. The two
            // parsers above use a default Gson that pays no attention to @Expose.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            str = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }
}
