/*
 * Parses a URL's query string into a map and substitutes placeholders in URL strings.
 * getQueryParams splits the raw query into name/value pairs through scanPairs, and
 * parseQueryParams decodes them and merges repeated keys, keys ending in [] and comma-separated
 * values into lists. replacePlaceholders works on its own, apart from the parsing path.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class UrlUtils {
    private static final String ARRAY_SUFFIX = "[]";
    private static final String KEY_VALUE_SEPARATOR = "=";
    private static final String PAIR_SEPARATOR = "&";
    private static final String COMMA_DELIMITER = ",";

    public static HashMap<String, Object> parseUrl(String url) throws URISyntaxException {
        // Throws URISyntaxException for a string that is not a valid URI.
        return parseQueryParams(new URI(url));
    }

    private static String decodeUrlComponent(final String s) {
        try {
            // Decodes percent escapes and turns + into a space; UTF-8 is always supported, so the
            // wrapped exception is not expected in practice.
            return URLDecoder.decode(s, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static List<NameValuePair> getQueryParams(URI uri) {
        // An empty immutable list when there is no query, so parseQueryParams then returns an
        // empty map.
        List<NameValuePair> queryParams = Collections.emptyList();
        // The raw query keeps escapes intact, so an encoded & or = does not split a pair; decoding
        // happens only after splitting.
        final String query = uri.getRawQuery();
        if (query != null && query.length() > 0) {
            queryParams = new ArrayList<>();
            final Scanner scanner = new Scanner(query);
            scanPairs(queryParams, scanner);
        }
        return queryParams;
    }

    /**
     * Replaces, for every key of the map, the matches of the pattern made of the key followed by "]"
     * with the toString() of the mapped value.
     *
     * @param url            the url string whose patterns are replaced
     * @param targetPatterns Target patterns to be replaced
     * @return url string with values replaced
     */
    public static String replacePlaceholders(String url, @NonNull Map<String, Object> targetPatterns) {
        String target = url;
        for (final String key : targetPatterns.keySet()) {
            // replaceAll reads this as a regular expression and the value's toString as a
            // replacement string, so regex metacharacters in a key and $ or backslash in a value
            // are interpreted; for example, key id mapped to 5 turns a/id]/b into a/5/b.
            final String parsedNameParam = "" + key + "]";

            target = target.replaceAll(parsedNameParam, targetPatterns.get(key).toString());
        }
        return target;
    }

    public static HashMap<String, Object> parseQueryParams(URI uri) {
        HashMap<String, Object> parsedParams = new HashMap<>();
        final List<NameValuePair> queryParams = getQueryParams(uri);

        for (final NameValuePair param : queryParams) {
            final String key = decodeUrlComponent(param.getName());
            final String value = param.getValue();
            if (value != null) {
                // The comma test runs on the raw value, so an encoded %2C does not split; for
                // example, tags=a,b gives [a, b]. This branch keeps the key as decoded, including
                // any [] suffix, and replaces an earlier value for it.
                if (value.contains(COMMA_DELIMITER)) {
                    /*
                     If the value has a comma (,) it is considered a list of items, so it is parsed as an array
                     */
                    final List<String> valuesList = new ArrayList();
                    final String[] valuesArray = value.split(COMMA_DELIMITER);
                    for (String item : valuesArray) {
                        valuesList.add(decodeUrlComponent(item));
                    }

                    parsedParams.put(key, valuesList);
                } else {
                    /*
                    If a key is followed with [] so the value will be considered an array
                     */
                    boolean treatAsArray = key.endsWith(ARRAY_SUFFIX);
                    String targetKey = key;
                    if (treatAsArray) {
                        // Extract the array name removing [] from the key name
                        targetKey = key.substring(0, key.length() - 2);
                    }

                    Object currentValue = parsedParams.get(targetKey);

                    // Repeated keys accumulate: a=1&a=2 first stores 1, then promotes it to the
                    // list [1, 2], and a third a=3 is appended to that list.
                    if (currentValue != null) {
                        if (currentValue instanceof List) {
                            ((List<String>) currentValue).add(decodeUrlComponent(value));
                        } else {
                            List<String> valuesList = new ArrayList();
                            valuesList.add((String) currentValue);
                            valuesList.add(decodeUrlComponent(value));

                            parsedParams.put(targetKey, valuesList);
                        }
                    } else {
                        if (treatAsArray) {
                            List<String> valuesList = new ArrayList();
                            valuesList.add(decodeUrlComponent(value));

                            parsedParams.put(targetKey, valuesList);
                        } else {
                            currentValue = decodeUrlComponent(value);
                            parsedParams.put(targetKey, currentValue);
                        }
                    }
                }
            } else {
                // Reached for a pair without a usable value, such as a or a= (split drops the
                // trailing empty part), which maps the key to an empty string.
                parsedParams.put(key, "");
            }
        }
        return parsedParams;
    }

    private static void scanPairs(List<NameValuePair> parameters, final Scanner scanner) {
        scanner.useDelimiter(PAIR_SEPARATOR);
        while (scanner.hasNext()) {
            // More than one = in a segment, as in a=b=c, is rejected with
            // IllegalArgumentException, which aborts the whole parse.
            final String[] nameValue = scanner.next().split(KEY_VALUE_SEPARATOR);
            if (nameValue.length == 0 || nameValue.length > 2)
                throw new IllegalArgumentException("bad parameter");

            final String name = nameValue[0];
            final String value = nameValue.length == 2 ? nameValue[1] : null;
            parameters.add(new NameValuePair(name, value));
        }
    }

    /**
     * Mutable pair whose equals and hashCode compare name and value, treating null as equal to
     * null.
     */
    public static class NameValuePair implements Serializable {
        private String name;
        private String value;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NameValuePair)) return false;

            NameValuePair that = (NameValuePair) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            return value != null ? value.equals(that.value) : that.value == null;
        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            // Uses Object's default form, not the name or value.
            return super.toString();
        }
    }

    private UrlUtils() {
    }
}
