// Stand-in for the APM agent's connection callbacks (not served by any registry): called members only.
package app.monitoring;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/** Connection hooks; the stream readers open the connection's streams, the timing hooks record nothing. */
public final class ConnectionMonitor {

    private ConnectionMonitor() {
    }

    public static void beforeRequest(URLConnection connection) {
    }

    public static void afterRequest(URLConnection connection) {
    }

    public static void afterResponse(URLConnection connection) {
    }

    public static void onRequestError(URLConnection connection, Exception e) {
    }

    public static InputStream readResponseStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static InputStream readErrorStream(HttpURLConnection connection) {
        return connection.getErrorStream();
    }
}
