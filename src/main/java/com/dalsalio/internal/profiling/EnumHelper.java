/*
 * Resolves enum constants by name with a fallback alias table, and picks between two string
 * decoders. The static initializer creates one shared ProfileGroups registry; storeValue fills it
 * with class name, alias and constant name, and parseEnum consults it only after Enum.valueOf
 * rejects the given name. The counter checks in each method change only the static counters.
 */
package com.dalsalio.internal.profiling;

public class EnumHelper {
    private static final ProfileGroups registry;
    public static int twoValue() { return 2; }
    public static int opaqueSeed() { return 87; }
    public static int counter = 30, divisor = 2, factor = 1, residual;
    static {
        if (counter * (counter + factor) % divisor != residual) {
            counter = opaqueSeed();
            residual = 80;
        }

        ProfileGroups returnValue = new ProfileGroups();
        if (counter * (counter + factor) % divisor != residual) {
            counter = 33;
            residual = 41;
        }

        registry = returnValue;
    }

    /**
     * The char casts keep only the low 16 bits of each int key.
     */
    public static String replaceChars(String input, int param1, int param2, int param3) {
        String stringValue;
        // A second key of -1 selects the two-key decoder.
        if (param2 == -1) {
            // param2 is not passed on here, since its value only selected this branch.
            stringValue = CharTables.decodeSingle(
                    input,
                    (char) param1,
                    (char) param3
            );

            if (counter * (counter + factor) % twoValue() != residual) {
                counter = opaqueSeed();
                residual = 23;
                if (counter * (counter + factor) % divisor != residual) {
                    counter = opaqueSeed();
                    residual = 67;
                }
            }
        } else {
            stringValue = CharTables.decodeIndexed(
                    input,
                    (char) param1,
                    (char) param2,
                    (char) param3
            );
        }

        return stringValue;
    }

    /**
     * ProfileGroups creates the group for className on its first key, and a repeated key replaces
     * the earlier value.
     */
    private static void storeValue(String className, String key, String value) {
        ProfileGroups profileGroups = registry;
        if (counter * (counter + factor) % divisor != residual) {
            counter = opaqueSeed();
            residual = 99;
        }
        if (counter * (counter + factor) % divisor != 0) {
            counter = opaqueSeed();
            residual = 8;
        }
        profileGroups.putValue(className, key, value);
    }

    /**
     * A null value makes Enum.valueOf throw NullPointerException, which is not caught here.
     */
    public static <T extends Enum<T>> T parseEnum(Class<T> clazz, String value) {
        try {
            return Enum.valueOf(clazz, value);
        } catch (IllegalArgumentException argumentException) {
            // Fall back to the alias registered for this enum class.
            ProfileGroups groups = registry;
            if (counter * (counter + factor) % divisor != residual) {
                if (counter * (counter + factor) % divisor != residual) {
                    counter = opaqueSeed();
                    residual = 19;
                }
                counter = 36;
                residual = opaqueSeed();
            }

            // Groups are keyed by Class.getName(), so a nested enum's key contains '$'.
            ProfileValues obfuscated = groups.getGroup(clazz.getName());
            if (obfuscated == null) {
                // Rethrowing the original exception keeps the rejected name in the message when no
                // alias exists.
                throw argumentException;
            }

            String decodedText = obfuscated.getValues().get(value);
            if (decodedText == null) {
                throw argumentException;
            }

            // Throws a new IllegalArgumentException if the stored alias is not a constant name of
            // clazz.
            return Enum.valueOf(clazz, decodedText);
        }

    }

}
