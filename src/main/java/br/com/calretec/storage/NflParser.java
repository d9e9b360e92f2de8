package br.com.calretec.storage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the NFL list, a JSON object of package name to entries, keeping the entries of one
 * package.
 */
public class NflParser {

    private final String packageName;

    public NflParser(String packageName) {
        this.packageName = packageName;
    }

    public List<NflEntry> parse(String json) throws JSONException {
        List<NflEntry> entries = new ArrayList<>();
        JSONArray array = new JSONObject(json).optJSONArray(packageName);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                entries.add(new NflEntry(array.getString(i)));
            }
        }
        return entries;
    }
}
