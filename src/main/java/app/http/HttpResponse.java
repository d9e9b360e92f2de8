package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Representation of an HTTP response.
 */
public interface HttpResponse extends Closeable {

    /**
     * Returns the response body {@link InputStream}.
     *
     * @return the response body {@link InputStream}.
     */
    @NonNull
    InputStream getInputStream();

    /**
     * Returns the MIME content type as returned in the HTTP header.
     *
     * @return the MIME content type as returned in the HTTP header.
     * @see URLConnection#getContentType()
     */
    @Nullable
    String getContentType();

    /**
     * Returns a {@code boolean} indicating whether the request was
     * successfully processed.
     *
     * @return {@code true} if the request was successfully processed {@code false}
     * otherwise.
     */
    boolean isSuccessful();

    /**
     * Returns the HTTP response message, if any, returned along with the
     * response code from an HTTP server. The response is {@code null} if
     * such a response is not recognized.
     *
     * @return a string containing the response line, if any,  from the
     * server; {@code null} if such a response is not recognized.
     * @see HttpURLConnection#getResponseMessage()
     */
    @Nullable
    String getResponseMessage() throws IOException;
}
