/*
 * Parses JSON from a string or a reader into the given Type with one Gson instance shared by both
 * methods; Gson instances are thread-safe, so sharing one is allowed.
 */
package com.galvalin.network.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;

/** JSON parsing with one shared Gson. */
public class Convert {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(Reader reader, Type type) {
        return GSON.fromJson(reader, type);
    }
}
