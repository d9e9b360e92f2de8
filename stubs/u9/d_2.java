// Stand-in for the web-analytics SDK's hit record (not served by any registry): called members only.
package u9;

import java.util.LinkedHashMap;
import java.util.Map;

/** The values of one hit, by parameter; keeps what is put in it. */
public class d_2 {

    private final Map<String, String> values = new LinkedHashMap<>();

    public d_2() {
    }

    public d_2(d_2 base) {
        if (base != null) {
            values.putAll(base.values);
        }
    }

    public synchronized d_2 g(c key, String value) {
        return put(key.name(), value);
    }

    public synchronized d_2 e(c key, int value) {
        return put(key.name(), String.valueOf(value));
    }

    public synchronized d_2 f(c key, long value) {
        return put(key.name(), String.valueOf(value));
    }

    public synchronized d_2 put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return this;
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized Map<String, String> toMap() {
        return new LinkedHashMap<>(values);
    }
}
