/*
 * Builds URLs in two ways. A static helper appends encoded query parameters to a string, and
 * instances wrap an Android Uri.Builder parsed from a URL and render it through toString. For each
 * map entry, buildUrl picks "?" or "&" depending on whether the text built so far already contains
 * "?". Arrays and collections are written as one key with comma-joined values.
 */
package com.alvotia.core;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

public class UrlBuilder {
    private final Uri.Builder builder;

    /**
     * Uses form encoding in UTF-8, so a space becomes "+".
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Empty arrays and collections add nothing. A non-empty list ["a b", "c"] under key "tags"
     * turns "/search" into "/search?tags=a+b,c", and entries follow the map's iteration order.
     */
    public static String buildUrl(@NonNull final String originalUrl, @NonNull Map<String, Object> params) throws UnsupportedEncodingException {
        final StringBuilder builder = new StringBuilder(originalUrl);

        for(Map.Entry<String, Object> entry : params.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();

            if(value.getClass().isArray()) {
                Object[] array = (Object[]) value;

                if(array.length > 0) {
                    appendArrayParam(builder, array, key);
                }
            } else if(value instanceof Collection) {
                Collection<?> collection = (Collection<?>) value;

                if(collection.size() > 0) {
                    appendCollectionParam(builder, collection, key);
                }
            } else {
                final String builtUrl = builder.toString();

                // Scalar values follow the same separator rule as arrays and collections.
                builder.append(builtUrl.contains("?") ? "&" : "?").append(String.format("", encode(key), encode(value.toString())));
            }
        }

        return builder.toString();
    }

    /**
     * Null items write nothing, yet still advance the index. A comma follows every non-null item
     * except the one at the last position.
     */
    private static void appendCollectionParam(StringBuilder builder, Collection<?> collection, String key) throws UnsupportedEncodingException {
        final String builtUrl = builder.toString();

        builder.append(builtUrl.contains("?") ? "&" : "?").append(encode(key)).append("=");

        int size = collection.size();
        int index = 0;

        for(Object item : collection) {
            if(item != null) {
                builder.append(encode(item.toString()));

                if((index + 1) != size) {
                    builder.append(',');
                }
            }
            index++;
        }
    }

    /**
     * Same layout as appendCollectionParam, indexed over the array.
     */
    private static void appendArrayParam(StringBuilder builder, Object[] array, String key) throws UnsupportedEncodingException {
        final String s = builder.toString();

        builder.append(s.contains("?") ? "&" : "?").append(encode(key)).append("=");

        for(int i = 0, l = array.length; i < l; i++) {
            final Object item = array[i];

            if(item != null) {
                builder.append(encode(item.toString()));

                if((i + 1) != l) {
                    builder.append(',');
                }
            }
        }
    }

    /**
     * Only this instance form uses Uri; buildUrl never touches it.
     */
    public UrlBuilder(String url) {
        builder = Uri.parse(url).buildUpon();
    }

    @Override
    @NonNull
    public String toString() {
        return builder.build().toString();
    }
}
