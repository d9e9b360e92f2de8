/*
 * Unchecked wrapper thrown by the SSL key store factory when loading the key store or initialising
 * the TLS context fails.
 */
package br.com.bb.android.ssl;

public class BBSSLKeyStoreFactoryException extends RuntimeException {

    private static final long serialVersionUID = -7518403198031970011L;

    public BBSSLKeyStoreFactoryException(final Exception e) {
        super(e);
    }

    public BBSSLKeyStoreFactoryException(final String message) {
        super(message);
    }
}
