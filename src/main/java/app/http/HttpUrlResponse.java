package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.http2.ViewHelper;

/**
 * {@link HttpResponse} over a connected {@link HttpURLConnection}; closing it disconnects.
 */
public class HttpUrlResponse implements HttpResponse {

    private final HttpURLConnection connection;

    public HttpUrlResponse(@NonNull HttpURLConnection connection) {
        this.connection = connection;
    }

    @NonNull
    @Override
    public InputStream getInputStream() {
        try {
            return ViewHelper.getInputStream(connection);
        } catch (IOException e) {
            InputStream error = connection.getErrorStream();
            return error != null ? error : new java.io.ByteArrayInputStream(new byte[0]);
        }
    }

    @Nullable
    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    /** Whether the status code is 2xx. */
    @Override
    public boolean isSuccessful() {
        try {
            int code = connection.getResponseCode();
            return code / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    @Nullable
    @Override
    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
