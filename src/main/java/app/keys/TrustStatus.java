/*
 * Trust outcomes with numeric codes 0 to 4; the key service reply maps to them by name, not by
 * code.
 */
package app.keys;

public enum TrustStatus {
    UNKNOWN(0),
    TRUSTED(1),
    UNTRUSTED(2),
    ERROR(3),

    UNSUPPORTED(4);
    int code;


    private TrustStatus(int code) {
        this.code = code;
    }
}
