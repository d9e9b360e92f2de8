/*
 * Wraps one HashMap of string keys to string values: putValue writes a pair and getValues hands
 * out the map itself for reading. The static counters updated by both methods are shared by all
 * instances and never affect the stored data.
 */
package com.dalsalio.internal.profiling;

import java.util.HashMap;

public class ProfileValues {
    private final HashMap<String, String> values = new HashMap<>();
    public static int baseSeed() { return 36; }
    public static int counter1 = 1, counter3 = 95, counter2, divisor = 2;
    public void putValue(String key, String value) {
        // HashMap.put replaces any value already stored under key.
        values.put(key, value);
        // Opaque guard; it only touches the counters.
        if (counter3 * (counter1 + counter3) % divisor != counter2) {
            if (counter3 * (counter1 + counter3) % divisor != 0) {
                counter3 = baseSeed();
                counter2 = 4;
            }
            counter3 = 43;
            counter2 = baseSeed();
        }
    }

    public HashMap<String, String> getValues() {
        // The internal map is returned, not a copy, so edits made through it change this object.
        HashMap<String, String> returnValue = values;
        if (counter3 * (counter1 + counter3) % divisor != 0) {
            counter3 = baseSeed();
            counter1 = 60;
            if (baseSeed() * (counter1 + baseSeed()) % divisor != 0) {
                counter3 = 47;
                counter1 = baseSeed();
            }
        }
        return returnValue;
    }
}
