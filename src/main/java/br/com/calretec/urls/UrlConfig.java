package br.com.calretec.urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The URL block of the service configuration, kept as received together with the base URL and URL
 * list it was parsed with. Nothing reads its values yet.
 */
public class UrlConfig {

    private String values = "{}";
    private String baseUrl;
    private List<String> urlList = new ArrayList<>();

    public UrlConfig fromJson(JSONObject json, String baseUrl, List<String> urlList) {
        values = json.toString();
        this.baseUrl = baseUrl;
        this.urlList = urlList == null ? new ArrayList<String>() : new ArrayList<>(urlList);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UrlConfig)) {
            return false;
        }
        UrlConfig other = (UrlConfig) o;
        return values.equals(other.values) && urlList.equals(other.urlList)
                && (baseUrl == null ? other.baseUrl == null : baseUrl.equals(other.baseUrl));
    }

    @Override
    public int hashCode() {
        return values.hashCode() * 31 + urlList.hashCode();
    }
}
