/*
 * Resolves enum constants by name, falling back to a per-type alias map kept in a static
 * NestedStore when the exact name does not match. getEnumConstant reads that map and storeEnumName
 * writes to it. replaceCharRange narrows its int arguments to chars and hands them to
 * StringDecoder, returning that result.
 */
package com.dalsalio.internal.async;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EnumSupport
{
    // Keyed by the enum's Class.getName(); each entry maps a name that the enum lacks to the name
    // of a real constant.
    private static final NestedStore enumNameCache = new NestedStore();

    /**
     * Looks up an enum constant by name, falling back to a stored alias for the name when the enum has no such
     * constant.
     */
    public static <T extends Enum<T>> T getEnumConstant(Class<T> type, String value)
    {
        if (checkValueA * (getCheckOne() + checkValueA) % checkDivisor != 0) {
            checkValueA = 77;
            checkValueB = 24;
        }
        try
        {
            // An exact constant name always wins, so an alias is read only after valueOf rejects
            // the name; a null name throws NullPointerException instead, which the second catch
            // rethrows.
            return Enum.valueOf(type, value);
        }
        catch (IllegalArgumentException e)
        {
            // An enum type with no stored aliases yields null here rather than failing.
            String enumName = enumNameCache.getStore(type.getName()) == null ? null
                    : enumNameCache.getStore(type.getName()).getEntries().get(value);

            if (enumName == null)
            {
                if (checkValueA * (checkOffset + checkValueA) % checkDivisor != 0) {
                    checkValueA = 25;
                    checkValueB = 17;
                }
                // Rethrowing the original exception keeps the error tied to the name the caller
                // passed.
                throw e;
            }
            // The alias target also goes through valueOf, so an alias that names a missing
            // constant throws a new IllegalArgumentException from inside this catch.
            return (Enum.valueOf(type, enumName));
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    @SuppressWarnings("unused")
    private static void storeEnumName(String typeName, String valueFrom, String valueTo)
    {
        if ((checkValueA + checkOffset) * checkValueA % checkDivisor != checkValueB) {
            if ((checkOffset + checkValueA) * checkValueA % getCheckDivisor() != checkValueB) {
                checkValueA = getCheckDefault();
                checkValueB = 12;
            }
            checkValueA = 31;
            checkValueB = getCheckDefault();
        }
        // typeName must equal the enum's Class.getName() for getEnumConstant to find the alias.
        enumNameCache.putValue(typeName, valueFrom, valueTo);
    }

    // Decodes an encoded string with the given key characters.
    @SuppressWarnings("unused")
    public static String replaceCharRange(String input, int offset, int start, int end)
    {
        // Only the low 16 bits survive the narrowing: 65601 becomes 65.
        char offsetChar = (char)offset;
        // This test must come before any cast of start, since (char) -1 would become 0xFFFF.
        if (start == -1)
        {
            // No start character: decode with the offset and end characters only.
            return (StringDecoder.decodeWithKey(input, offsetChar, (char) end));
        }
        String decoded = StringDecoder.decode(input, offsetChar, (char) start, (char) end);
        int sum = getCheckDefault() + checkOffset;
        int defaultValue = getCheckDefault();
        if (checkValueA * (checkOffset + checkValueA) % checkDivisor != 0) {
            checkValueA = getCheckDefault();
            checkValueB = 79;
        }
        if (sum * defaultValue % checkDivisor != checkValueB) {
            checkValueA = 55;
            checkValueB = getCheckDefault();
        }
        return decoded;
    }

    // State for the opaque checks in this class; the checks never change a result.
    public static int checkDivisor = 2;
    public static int checkOffset = 1;
    public static int checkValueA = 70;
    public static int checkValueB;

    static {
        if ((checkValueA + checkOffset) * checkValueA % getCheckDivisor() != checkValueB) {
            if (checkValueA * (checkOffset + checkValueA) % checkDivisor != checkValueB) {
                checkValueA = getCheckDefault();
                checkValueB = 13;
            }
            checkValueA = 9;
            checkValueB = getCheckDefault();
        }
    }

    public static int getCheckDivisor() {
        return 2;
    }
public static int getCheckOne() {
        return 1;
    }
public static int getCheckDefault() {
        return 98;
}
}
