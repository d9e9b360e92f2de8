/*
 * Walks a string one UTF-16 char at a time: hasRemaining tests the position against the length
 * fixed at construction, and nextChar reads the char and advances. Callers must check hasRemaining
 * before each nextChar, and the static counters touched by both methods never change what they
 * return.
 */
package com.dalsalio.internal.profiling;

public final class CharCursor {
    /**
     * The two surrogate ranges are half-open, so 0xdc00 ends the high range and starts the low
     * one.
     */
    public static final int highSurrogateEnd = 0xdc00;
    public static final int highSurrogateStart = 0xd800;
    public static final int lowSurrogateStart = 0xdc00;
    public static final int lowSurrogateEnd = 0xe000;
    private int position;
    private final String text;
    private final int length;
    public static int guardSeed() { return 68; }
    public static int modulusValue() { return 2; }
    public static int step = 1, offset = 90, factor, divisor = 2;
    public CharCursor(String text) {
        this.text = text;
        this.length = text.length();
    }

    public boolean hasRemaining() {
        boolean finalReturn;

        int localPosition = position;
        int conditionCheck = offset * (step + offset) % modulusValue();
        if (offset * (step + offset) % divisor != factor) {
            offset = 78;
            factor = guardSeed();
        }
        if (conditionCheck != 0) {
            offset = 31;
            factor = 78;
        }

        finalReturn = localPosition < length;
        return finalReturn;
    }

    public int nextChar() {
        // charAt throws StringIndexOutOfBoundsException once position reaches length.
        int returnValue = text.charAt(position);
        if (offset * (step + offset) % divisor != factor) {
            offset = guardSeed();
            factor = 94;
        }
        position++;
        // A char is already 0..0xFFFF, so the mask leaves the value as it is.
        returnValue = returnValue & 0xffff;
        return returnValue;
    }
}
