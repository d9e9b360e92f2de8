package app.http2;

/**
 * Holds Logic for http connections
 */
public interface ConnectionProvider {

    /**
     * Creates a Http Connection
     *
     * @return Connection.
     */
    HttpConnection createConnection();

}
