/*
 * Walks a string one UTF-16 unit at a time: hasNext reports whether units remain, and nextChar
 * returns the current unit as an int and moves forward. nextChar does no bound check of its own,
 * so callers must check hasNext before each call.
 */
package com.dalsalio.internal.async;

/**
 * Lightweight cursor over a String that exposes characters as unsigned
 * sixteen-bit values without allocating intermediate collections.
 */
public final class CharCursor {
    private final String text;
    private final int length;
    /**
     * Position of the next unit to read. It starts at 0, rises by one for each nextChar call and
     * is never reset.
     */
    private int index;
    public static int stateMarker = 0;
    public static int guardValue = 83;

    public static int constantThree() {
        return 3;
    }

    public static int constantOne() {
        return 1;
    }

    public static int divisorTwo = 2;
    public static int multiplierOne = 1;

    public CharCursor(String text) {
        this.text = text;
        this.length = text.length();
    }

    public boolean hasNext() {
        int i = index;
        // the guard block only updates the static counters
        if ((guardValue + multiplierOne) * guardValue % divisorTwo != 0) {
            if ((multiplierOne + guardValue) * guardValue % divisorTwo != stateMarker) {
                guardValue = 88;
                stateMarker = 6;
            }
            guardValue = constantThree();
            stateMarker = constantThree();
        }
        return i < length;
    }

    public int nextChar() {
        if ((guardValue + constantOne()) * guardValue % divisorTwo != stateMarker) {
            guardValue = constantThree();
            stateMarker = constantThree();
        }

        // Once index reaches length this throws StringIndexOutOfBoundsException before index is
        // advanced, so a failed call leaves the cursor where it was.
        char raw = text.charAt(index);
        index++;
        // A supplementary character comes back over two calls, one per UTF-16 unit; for example,
        // U+1F600 yields 0xD83D and then 0xDE00.
        return raw & 0xFFFF;
    }

    public static final int lowSurrogateStart = 0xDC00;
    public static final int privateUseStart = 0xE000;
    public static final int highSurrogateStart = 0xD800;
    public static final int lowSurrogateBase = 0xDC00;
}
