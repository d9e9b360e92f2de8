/*
 * Holds one fixed byte table and hands it out through getData.
 */
package tables;

public final class SecondaryTable {

    /**
     * Each instance gets its own array from this initializer; final fixes the reference only.
     */
    private final byte[] data = new byte[]{ (byte)1, (byte)67, (byte)123, (byte)78,
            (byte)123, (byte)67, (byte)33, (byte)122, (byte)1, (byte)123, (byte)33, (byte)65, (byte)67,
            (byte)113, (byte)48, (byte)113, (byte)1, (byte)77, (byte)67, (byte)1, (byte)122, (byte)113,
            (byte)1, (byte)33, (byte)99, (byte)67, (byte)53, (byte)1, (byte)77, (byte)123, (byte)33,
            (byte)107, (byte)1, (byte)69, (byte)67, (byte)49, (byte)123, (byte)82, (byte)1, (byte)106,
            (byte)1, (byte)65, (byte)123, (byte)52, (byte)90, (byte)1, (byte)77, (byte)1, (byte)48,
            (byte)90, (byte)73, (byte)123, (byte)120, (byte)67, (byte)77, (byte)1, (byte)90, (byte)68,
            (byte)123, (byte)69, (byte)67, (byte)90, (byte)52, (byte)1, (byte)78, (byte)90, (byte)69,
            (byte)81, (byte)123, (byte)50, (byte)90, (byte)81, (byte)33, (byte)122, (byte)33, (byte)90,
            (byte)77, (byte)123, (byte)33, (byte)121, (byte)67, (byte)90, (byte)77, (byte)122, (byte)67,
            (byte)33, (byte)90, (byte)65, (byte)123, (byte)120, (byte)113, (byte)90, (byte)78, (byte)67,
            (byte)123, (byte)90, (byte)113, (byte)106, (byte)90, (byte)73, (byte)123, (byte)53, (byte)113,
            (byte)90, (byte)78, (byte)113, (byte)123, (byte)113, (byte)69, (byte)90, (byte)113, (byte)77,
            (byte)123, (byte)90, (byte)61 };

    /**
     * Returns the field itself, not a copy, so a caller's writes are seen by every later caller on
     * this instance.
     */
    public final byte[] getData() {
        return data;
    }
}
