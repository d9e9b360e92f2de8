package br.com.calretec.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON object whose every value is an array of strings into KeyValues, one per key.
 */
public class KeyValuesParser
{
    /**
     * Any parse error, including one bad entry, discards all entries and returns an empty list
     * rather than a partial one.
     */
    public List<KeyValues> parse(String jsonString) {
        List<KeyValues> result = new ArrayList();
        try {
            JSONObject json = new JSONObject(jsonString);
            // names() of an empty object returns null, which yields no entries.
            JSONArray names = json.names();
            if (names == null) {
                return result;
            }
            for (int i = 0; i < names.length(); i++) {
                String key = names.getString(i);
                JSONArray arr = json.getJSONArray(names.getString(i));
                List values = new ArrayList();
                for (int j = 0; j < arr.length(); j++) {
                    values.add(arr.getString(j));
                }
                result.add(new KeyValues(key, values));
            }
        } catch (JSONException e) {
            result = new ArrayList();
        }
        return result;
    }
}
