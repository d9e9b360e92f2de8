package br.com.calretec.report;

import br.com.calretec.util.IdentifierLookup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan settings parsed from JSON, with defaults of disabled, a 3000 ms timeout and an empty id
 * list.
 */
public class ScanConfig
{
    private boolean enabled = false;

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    private int timeoutMs = 3000;

    /**
     * A missing or non-integer key gives the default instead of throwing.
     */
    private int readInt(JSONObject Json, String key, int defaultValue) {
        int value = defaultValue;
        try {
            value = Json.getInt(key);
        } catch (JSONException e) {}
        return value;
    }

    /**
     * Only a missing or invalid enable flag disables the scan. It aborts before the timeout and
     * ids are read, so those keep their earlier values.
     */
    public ScanConfig parseJson(JSONObject json) {
        try {
            this.enabled = json.getBoolean(this.strings.lookup(9));
            this.timeoutMs = readInt(json, this.strings.lookup(10), 3000);
            this.ids = readIntList(json, this.strings.lookup(11), new ArrayList());
        } catch (JSONException e) {
            this.enabled = false;
        }
        return this;
    }

    /**
     * If any element is not an int, the whole list falls back to the default.
     */
    private List<Integer> readIntList(JSONObject data, String key, ArrayList<Integer> defaultVal) {
        try {
            JSONArray array = data.getJSONArray(key);
            List<Integer> values = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                values.add(Integer.valueOf(array.getInt(i)));
            }
            return values;
        } catch (JSONException e) {
            return defaultVal;
        }
    }

    public ScanConfig(IdentifierLookup strings)
    {
        this.strings = strings;
        this.ids = new ArrayList();
    }

    public List<Integer> getIds() {
        return this.ids;
    }

    private IdentifierLookup strings;

    public boolean isEnabled() {
        return this.enabled;
    }

    private List<Integer> ids;

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        // A subclass instance is accepted as the other object.
        if (!ScanConfig.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            try
            {
                Object this2 = field.get(this);
                Object other = field.get(obj);
                if ((this2 == other) ||
                        (this2.equals(other)))
                    continue;
                return false;
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
