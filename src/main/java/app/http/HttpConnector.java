package app.http;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Opens an HTTP connection to a URL and hands back the response.
 */
public interface HttpConnector {

    @NonNull
    HttpResponse connect(@NonNull String url) throws IOException;
}
