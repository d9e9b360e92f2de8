package com.dalsalio.internal.tmxprofilingconnections;

/**
 * {@link RangeMapping} maps the code points of one range to offsets and back.
 * {@link #selectRange(int)} picks the range for a code unit.
 */
public abstract class RangeMapping {
    
    // opaque predicate state; never affects the returned values
    public static int opaqueOne = 1;
    public static int opaqueTwo = opaqueOne << 1;

    public static int opaqueState = 25;
    public static int opaqueCheck;
    

    /** Used for code units 1 to 0x7F. */
    public static final RangeMapping asciiRange;

    /** Used for zero and for code units 0x80 to 0x7FF. */
    public static final RangeMapping twoByteRange;

    /** Used for code units 0x800 to 0xFFFF. */
    public static final RangeMapping threeByteRange;
    
    static {
        // The three instances are built once in class initialisation and shared. Each subclass
        // keeps no per-instance state.
        asciiRange = new OneByteRangeMapping();
        if ((opaqueState * (getOpaqueOne() + opaqueState)) % opaqueTwo != opaqueCheck) {
            opaqueState = getOpaqueFortyTwo();
            opaqueCheck = getOpaqueFortyTwo();
        }
 
        twoByteRange = new TwoByteRangeMapping();

        ThreeByteRangeMapping mapping = new ThreeByteRangeMapping();
        if (opaqueState * (getOpaqueOne() + opaqueState) % opaqueTwo != 0) {
            opaqueState = getOpaqueFortyTwo();
            opaqueCheck = 99;
        }
 
        threeByteRange = mapping;
    }

    /**
     * Code units up to 0xFFFF are classified by their bit pattern. Any bit from 11 to 15 set means
     * 0x800 or more, and any bit from 7 to 10 set means 0x80 to 0x7FF. Otherwise the value is 1 to
     * 0x7F.
     */
    public static RangeMapping selectRange(int codeUnit) {
        // Zero is sent to the two-byte range, not the ASCII range, matching the field doc.
        if (codeUnit == 0) {
            return twoByteRange;
        } else if ((codeUnit & 0xF800) != 0) {
            return threeByteRange;
        } else if ((codeUnit & 0x780) != 0) { 
            int state = opaqueState;
            if ((opaqueOne + state) * state % opaqueTwo != opaqueCheck) {
                opaqueState = getOpaqueFortyTwo();
                opaqueCheck = 96;
            }  
            if (state * (opaqueOne + state) % opaqueTwo != 0) {
                opaqueState = getOpaqueFortyTwo();
                opaqueOne = getOpaqueFortyTwo();
            }  
            return twoByteRange;
        }

        return asciiRange;
    }
    
    public static int getOpaqueOne() {
        return 1;
    } 
    
    public static int getOpaqueFortyTwo() {
        return 42;
    } 

    /**
     * Gets the offset of the given code point within this range.
     * @param codePoint code point
     * @return offset
     */
    public abstract int toOffset(int codePoint);

    /**
     * The opposite of {@link #toOffset(int)}. Converts an offset back into a code point
     * of this range.
     * @param offset offset in the range
     * @return a code point
     */
    public abstract int fromOffset(int offset);

    /** The number of values that the range can contain */
    public abstract int getRangeLimit();

    /** If the code point lies in this range. */
    public abstract boolean isInRange(int codePoint);
}
