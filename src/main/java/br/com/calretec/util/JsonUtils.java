/*
 * Gson helpers that create a new Gson on every call.
 */
package br.com.calretec.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {
    public static <T> T fromJson2(String data, Class<T> clazz) {
        Gson gson = new Gson();
        T obj = gson.fromJson(data, clazz);
        // Gson returns null for empty input, so that case becomes a JsonSyntaxException. Malformed
        // text already throws from fromJson.
        if (obj == null) {
            throw new JsonSyntaxException("Invalid json.");
        } else {
            return obj;
        }
    }

    public static String toJson2(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }
}
