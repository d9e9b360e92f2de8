// Stand-in for the ORTC realtime messaging client (not served by any registry): called members only.
package ibt.ortc.api;

/** String helpers of the client library. */
public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
