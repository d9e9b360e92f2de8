package app.keystore;

/**
 * The key store reported that a key can no longer be used.
 */
public class InvalidStateException extends Exception {

    private final UnderlyingWrappedException underlyingException;
    private final WrappedStoreUnit storeUnit;

    public InvalidStateException(String message, UnderlyingWrappedException underlyingException,
                                 WrappedStoreUnit storeUnit) {
        super(message, underlyingException);
        this.underlyingException = underlyingException;
        this.storeUnit = storeUnit;
    }

    public UnderlyingWrappedException getUnderlyingException() {
        return underlyingException;
    }

    public WrappedStoreUnit getStoreUnit() {
        return storeUnit;
    }
}
