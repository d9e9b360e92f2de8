package app.keystore;

/**
 * The key store failure behind an {@link InvalidStateException}; source names what failed.
 */
public class UnderlyingWrappedException extends Exception {

    public final String source;

    public UnderlyingWrappedException(String source, Throwable cause) {
        super(source, cause);
        this.source = source;
    }
}
