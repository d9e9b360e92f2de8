/*
 * Holds the key text and trust status parsed from a key-service reply; status starts as UNKNOWN.
 */
package app.keys;

public class EncryptedKeyInfo {
    public String encryptedKey;
    public TrustStatus status = TrustStatus.UNKNOWN;
}
