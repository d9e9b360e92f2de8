/*
 * A checked wrapper that loadSecureId uses for decryption failures, keeping the original cause.
 */
package app.keys;

public class SecureStorageException extends Exception {

    public SecureStorageException(Exception e) {
        super(e);
    }
}
