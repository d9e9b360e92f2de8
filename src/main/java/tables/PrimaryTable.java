/*
 * Holds one fixed byte table and hands it out through getData; the class is final and has no other
 * state or behavior.
 */
package tables;

public final class PrimaryTable {

    /**
     * Set by the instance field initializer, so each new PrimaryTable gets its own array. final
     * fixes only the reference, not the contents.
     */
    private final byte[] data = new byte[] { (byte)33, (byte)14, (byte)113, (byte)90, (byte)78,
            (byte)14, (byte)1, (byte)40, (byte)113, (byte)33, (byte)90, (byte)69, (byte)62, (byte)33, (byte)1,
            (byte)90, (byte)89, (byte)113, (byte)33, (byte)90, (byte)121, (byte)14, (byte)90, (byte)40,
            (byte)1, (byte)33, (byte)78, (byte)62, (byte)1, (byte)113, (byte)33, (byte)84, (byte)113,
            (byte)40, (byte)14, (byte)33, (byte)78, (byte)1, (byte)90, (byte)70, (byte)14, (byte)113,
            (byte)33, (byte)1, (byte)77, (byte)33, (byte)122, (byte)90, (byte)113, (byte)1, (byte)73,
            (byte)14, (byte)1, (byte)33, (byte)48, (byte)90, (byte)113, (byte)33, (byte)77, (byte)14,
            (byte)1, (byte)71, (byte)68, (byte)1, (byte)14, (byte)89, (byte)33, (byte)14, (byte)1,
            (byte)33, (byte)90, (byte)33, (byte)53, (byte)1, (byte)113, (byte)40, (byte)14, (byte)78,
            (byte)90, (byte)25, (byte)106, (byte)33, (byte)14, (byte)77, (byte)14, (byte)113, (byte)40,
            (byte)90, (byte)1, (byte)49, (byte)33, (byte)113, (byte)81, (byte)14, (byte)40, (byte)113,
            (byte)1, (byte)33, (byte)90, (byte)84, (byte)67, (byte)33, (byte)69, (byte)113, (byte)90,
            (byte)1, (byte)119, (byte)33, (byte)90, (byte)77, (byte)113, (byte)1, (byte)123, (byte)33,
            (byte)1, (byte)90, (byte)33, (byte)1, (byte)33, (byte)68, (byte)14, (byte)71, (byte)62,
            (byte)40, (byte)73, (byte)113, (byte)1, (byte)90, (byte)120, (byte)90, (byte)67, (byte)14,
            (byte)1, (byte)123, (byte)81, (byte)113, (byte)40, (byte)90, (byte)1, (byte)106, (byte)33,
            (byte)66, (byte)1, (byte)25, (byte)123, (byte)14, (byte)33, (byte)66, (byte)90, (byte)67,
            (byte)77, (byte)113, (byte)25, (byte)86, (byte)1, (byte)33, (byte)122, (byte)90, (byte)103,
            (byte)1, (byte)33, (byte)49, (byte)113, (byte)33, (byte)33, (byte)33, (byte)78, (byte)14,
            (byte)86, (byte)25, (byte)90, (byte)1, (byte)122, (byte)33, (byte)1, (byte)99, (byte)113,
            (byte)33, (byte)14, (byte)1, (byte)33, (byte)33, (byte)120, (byte)113, (byte)62, (byte)1,
            (byte)90, (byte)77, (byte)14, (byte)33, (byte)113, (byte)90, (byte)107, (byte)90, (byte)25,
            (byte)123, (byte)1, (byte)14, (byte)33, (byte)73, (byte)113, (byte)33, (byte)14, (byte)61 };

    /**
     * Returns the field itself, not a copy, so a write by any caller changes the table that every
     * later getData call on this instance returns. Callers that must not affect other users should
     * copy the array before changing it.
     */
    public final byte[] getData() {
        return data;
    }
}
