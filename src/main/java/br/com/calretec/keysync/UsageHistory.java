package br.com.calretec.keysync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Timestamps of biometric key use, stored as a JSON array of numbers.
 */
public class UsageHistory {

    private final List<Long> timestamps = new ArrayList<>();

    public static UsageHistory fromJson(String json) throws JSONException {
        UsageHistory history = new UsageHistory();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            history.timestamps.add(array.getLong(i));
        }
        return history;
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        for (Long timestamp : timestamps) {
            array.put(timestamp.longValue());
        }
        return array.toString();
    }
}
