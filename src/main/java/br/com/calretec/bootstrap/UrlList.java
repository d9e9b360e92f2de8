package br.com.calretec.bootstrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The addresses a report is posted to, tried in order.
 */
public class UrlList {

    private final List<String> urls;

    public UrlList(List<String> urls) {
        this.urls = new ArrayList<>(urls);
    }

    /**
     * Accepts a JSON array of addresses, its text, or a single address.
     */
    public static UrlList fromJson(Object json) throws JSONException {
        List<String> urls = new ArrayList<>();
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } else if (json instanceof String && ((String) json).trim().startsWith("[")) {
            return fromJson(new JSONArray((String) json));
        } else if (json != null) {
            urls.add(json.toString());
        }
        return new UrlList(urls);
    }

    public List<String> getUrls() {
        return Collections.unmodifiableList(urls);
    }
}
