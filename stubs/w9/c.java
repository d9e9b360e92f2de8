// Stand-in for an obfuscated analytics (web-tracking) SDK package, not served by any registry: called members only.
package w9;

import java.util.LinkedHashMap;
import java.util.Map;

import u9.e_2;

/** Builds one tracked event; tracking it with this stand-in sends nothing. */
public class c {

    private String category;
    private String action;
    private String name;
    private final Map<Integer, String[]> dimensions = new LinkedHashMap<>();

    public static c c() {
        return new c();
    }

    public c a(String category, String action) {
        this.category = category;
        this.action = action;
        return this;
    }

    public c d(String name) {
        this.name = name;
        return this;
    }

    public c g(int index, String key, String value) {
        dimensions.put(index, new String[] {key, value});
        return this;
    }

    /** Hands the event to the tracker, which ignores it. */
    public void c(e_2 tracker) {
    }
}
