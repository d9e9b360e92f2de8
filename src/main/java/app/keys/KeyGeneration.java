/*
 * Pairs a value string with a current flag; getValue and toString both return the value unchanged,
 * so the object prints as that value.
 */
package app.keys;

import androidx.annotation.NonNull;

public class KeyGeneration {
    private String value;
    private boolean current;

    public enum GenerationStatus {PROPER_GENERATION, ERROR, OLD_GENERATION, UNKNOWN};

    public KeyGeneration(String value, boolean current) {
        this.value = value;
        this.current = current;
    }

    public String getValue() { return value; }

    @NonNull
    @Override
    public String toString() {
        return value;
    }
}
