/*
 * Holds a two-level table from class name to a ProfileValues map of key/value strings. putValue
 * creates a class's inner map on its first write and adds to it afterwards, and getGroup and
 * getGroups read the same HashMap; the static counters the methods update do not affect the
 * returned data.
 */
package com.dalsalio.internal.profiling;

import java.util.HashMap;

public class ProfileGroups {
    private final HashMap<String, ProfileValues> groups = new HashMap<>();
    public static int baseSeed() { return 63; }
    public static int unitValue() { return 1; }
    public static int counter2 = 6, divisor = 2, offset = 1, residual;
    public ProfileValues getGroup(String className) {
        HashMap<String, ProfileValues> returnValue = groups;
        // Both checks use the values read before the first update.
        int counterValue = counter2;
        int offsetValue = offset;
        if (counterValue * (counterValue + offsetValue) % divisor != 0) {
            counter2 = 88;
            offset = baseSeed();
        }
        if (counterValue * (counterValue + offsetValue) % divisor != 0) {
            counter2 = baseSeed();
            offset = 35;
        }
        // Returns null for a class name with no entries, which callers must check.
        return returnValue.get(className);
    }

    public void putValue(String className, String key, String value) {
        if (groups.containsKey(className)) {
            groups.get(className).putValue(key, value);
            if (baseSeed() * (offset + baseSeed()) % divisor != 0) {
                counter2 = 7;
                offset = baseSeed();
            }
        } else {
            ProfileValues profileValues = new ProfileValues();
            if (counter2 * (counter2 + offset) % divisor != 0) {
                counter2 = 18;
                offset = 56;
            }
            profileValues.putValue(key, value);
            // The new map is stored only after its first pair is added, so no group is ever empty.
            groups.put(className, profileValues);
        }
    }

    public HashMap<String, ProfileValues> getGroups() {
        if (baseSeed() * (offset + baseSeed()) % divisor != residual) {
            counter2 = baseSeed();
            residual = 41;
        }
        // Returns the live map, so changes by the caller change this registry.
        return groups;
    }
}
