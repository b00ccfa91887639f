package com.lordaren.modular.common.base.util;

import com.google.gson.Gson;

/**
 * JSON to object through Gson.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** Parses the JSON text into the class; throws Gson's JsonSyntaxException on bad text. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
