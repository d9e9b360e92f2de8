/*
 * Opens a GET connection to the given URL with HttpURLConnection and reports the start, success or
 * failure of the connect step to ViewHelper. It then wraps the connected connection in an
 * HttpUrlResponse for the caller to read and close.
 */
package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.http2.ViewHelper;

/**
 * {@link HttpConnector} implementation that uses {@link HttpURLConnection}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DefaultHttpConnector implements HttpConnector {

    @NonNull
    @Override
    public HttpResponse connect(@NonNull String url) throws IOException {
        URL urlo = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlo.openConnection();
        conn.setRequestMethod("GET");

        ViewHelper.onRequestStart(conn);
        try {
            conn.connect();
            ViewHelper.onRequestConnected(conn);
        } catch (IOException ioException) {
            // The failure is reported before it is rethrown, so callers still receive the original
            // IOException.
            ViewHelper.onRequestFailed(conn, ioException);
            throw ioException;
        }

        return new HttpUrlResponse(conn);
    }
}
