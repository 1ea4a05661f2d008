/*
 * Converts JSON text into an instance of the given class, using one shared Gson instance.
 */
package com.mitevia.jzsq.webservice;

import com.google.gson.Gson;

/**
 * json 转对象
 */
public class JsonParser {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
