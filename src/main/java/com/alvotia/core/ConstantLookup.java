/*
 * Reads string constants by reflection. Each public lookup method passes one field name from
 * KeyTable to readStaticField, which resolves the class named by KeyTable.CONFIG_CLASS and returns
 * that field's current value.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public class ConstantLookup {

    @Nullable
    public String lookupFirstKey() {
        return readStaticField(KeyTable.FIRST_KEY);
    }

    // Reads a public static String field by name from the class named in KeyTable; null on any failure.
    @Nullable
    private String readStaticField(String str) {
        try {
            // Class.forName and getField run again on every call, with nothing cached. get(null)
            // is valid only for a static field. Catching Throwable also turns a non-String value
            // (ClassCastException) or a class-initialisation error into null.
            return (String) Class.forName(KeyTable.CONFIG_CLASS).getField(str).get(null);
        } catch (Throwable unused) {
            return null;
        }
    }

    @Nullable
    public String lookupSecondKey() {
        return readStaticField(KeyTable.SECOND_KEY);
    }

    @Nullable
    public String lookupThirdKey() {
        return readStaticField(KeyTable.THIRD_KEY);
    }

    @Nullable
    public String lookupFourthKey() {
        return readStaticField(KeyTable.FOURTH_KEY);
    }

    @Nullable
    public String lookupFifthKey() {
        return readStaticField(KeyTable.FIFTH_KEY);
    }

    @Nullable
    public String lookupSixthKey() {
        return readStaticField(KeyTable.SIXTH_KEY);
    }

    @Nullable
    public String lookupSeventhKey() {
        return readStaticField(KeyTable.SEVENTH_KEY);
    }

    @Nullable
    public String lookupEighthKey() {
        return readStaticField(KeyTable.EIGHTH_KEY);
    }

    @Nullable
    public String lookupNinthKey() {
        return readStaticField(KeyTable.NINTH_KEY);
    }

    @Nullable
    public String lookupTenthKey() {
        return readStaticField(KeyTable.TENTH_KEY);
    }
}
