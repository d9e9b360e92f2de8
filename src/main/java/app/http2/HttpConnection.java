package app.http2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A abstraction for HttpConnection.
 */
public abstract class HttpConnection {

    /**
     * Settings for one request; subclasses supply the streams and the status code.
     */
    private URL url;
    private String method;
    /**
     * A header name can carry several values, kept in insertion order.
     */
    private Map<String, List<String>> headers = new HashMap<>();
    /**
     * Both timeouts default to 0 until set; what 0 means is left to the subclass.
     */
    private int connectTimeout;
    private int readTimeout;


    /**
     * Setter for url.
     *
     * @param url - An url to be seted.
     */
    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * Setter for method.
     *
     * @param method - Name of Http Method Eg.: GET, POST.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Add Header.
     *
     * @param key   - Name of the header.
     * @param value - Value of the header.
     */
    public void addHeader(String key, String value) {
        // The first value for a key creates its list; later values are appended, never replaced.
        if (!headers.containsKey(key))
            headers.put(key, new ArrayList<String>());
        headers.get(key).add(value);
    }

    /**
     * Setter for connectTimeout connection.
     *
     * @param connectTimeout - Time to wait in milliseconds for the connection.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Setter for readTimeout connection.
     *
     * @param readTimeout - Time to wait in milliseconds for reading data.
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Getter for url.
     *
     * @return URL informed.
     */
    public URL getUrl() {
        return url;
    }

    /**
     * Getter for method name GET/POST.
     *
     * @return Name of method setted on connection.
     */
    public String getMethod() {
        return method;
    }

    /**
     * Getter forHeaders.
     *
     * @return Headers configureds for connection.
     */
    public Map<String, List<String>> getHeaders() {
        // Callers get a read-only view; the lists inside can still be modified, and later
        // addHeader calls show through the view.
        return Collections.unmodifiableMap(headers);
    }

    /**
     * Getter for connectTimeout.
     *
     * @return Timeout in milliseconds.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Getter for readTimeout.
     *
     * @return Timeout in milliseconds.
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Getter for InputStream.
     *
     * @return InputStream linked with connection.
     */
    public abstract InputStream openInputStream() throws IOException;

    /**
     * Getter for OutputStream.
     *
     * @return OutputStream linked with connection.
     */
    public abstract OutputStream openOutputStream() throws IOException;


    /**
     * Getter for HttpStatus code.
     *
     * @return Http Status code like 200,404,500...
     */
    public abstract int getStatusCode() throws IOException;

}
