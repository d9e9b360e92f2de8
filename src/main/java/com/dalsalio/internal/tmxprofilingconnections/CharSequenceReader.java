/*
 * Walks a String one UTF-16 code unit at a time. The constructor fixes the text and its length,
 * hasNext compares a cursor with that length, and nextChar reads the unit at the cursor and then
 * advances it. A surrogate pair comes out as two separate values, each from 0 to 0xFFFF.
 */
package com.dalsalio.internal.tmxprofilingconnections;

/**
 * Iterates over the {@code char}s of a {@link String}, returning each as an {@code int}.
 */
public final class CharSequenceReader {

    private final String text;

    private final int length;

    /**
     * Index of the next code unit to read. It starts at 0 and rises by one per nextChar call, so
     * it equals length once every unit has been read.
     */
    private int position;

    public static final int HIGH_SURROGATE_START = 0xD800;

    public static final int LOW_SURROGATE_START = 0xDC00;

    public static final int LOW_SURROGATE_BASE = 0xDC00;

    public static final int PRIVATE_USE_START = 0xE000; // start of private use area following surrogates
    // opaque predicate state; never affects the returned values
    public static int opaqueOne = 1;
    public static int opaqueTwo = opaqueOne << 1;
    public static int opaqueState = 83;
    public static int opaqueCheck;
    
    public CharSequenceReader(String text) {
        this.text = text;
        this.length = text.length();
    }
    
    public static int getOpaqueThirty() {
        return 30;
    }

    public boolean hasNext() {
        // With the starting values, n * (n + 1) is a product of consecutive integers and so is
        // even, leaving remainder 0, which equals the default opaqueCheck, so the block is
        // skipped.
        if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != opaqueCheck) {
            if ((getOpaqueThirty() + opaqueOne) * getOpaqueThirty() % opaqueTwo != opaqueCheck) {
                opaqueState = getOpaqueThirty();
                opaqueCheck = getOpaqueThirty();
            }   
            opaqueState = 50;
            opaqueCheck = 80;
        }   
        return position < length;
    }

    /**
     * @return next {@code char}
     */
    public int nextChar() {
        if (opaqueState * (opaqueOne + opaqueState) % opaqueTwo != 0) {
            opaqueState = getOpaqueThirty();
            opaqueOne = 85;
        }
        int opaqueValue = getOpaqueThirty();
        if (opaqueValue * (opaqueOne + opaqueValue) % opaqueTwo != 0) {
            opaqueOne = 71;
        }
        // charAt throws StringIndexOutOfBoundsException once position reaches length, so hasNext
        // is the guard for this read.
        char c0 = text.charAt(position);
        position++;
        // A char is already unsigned, so the mask keeps its value: 'A' gives 65 and 0xD83D gives
        // 55357, never a negative int.
        return c0 & 0xFFFF;
    }
    
}
