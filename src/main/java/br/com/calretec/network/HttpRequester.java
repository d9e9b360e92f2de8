/*
 * Sends synchronous GET and POST requests over HttpURLConnection and reports each outcome through
 * a ResponseCallback on the calling thread. sendRequest opens the connection, sets headers and
 * writes any POST body. readResponse then collects headers, status and body into a Response2,
 * using -55 when no status was obtained. postWithFallback tries a list of URLs in order until one
 * returns a 2xx status and, when a PayloadSink is set, reports body size, header size and elapsed
 * time. The byte counters and start time are instance fields shared by every call on the same
 * instance.
 */
package br.com.calretec.network;

import app.http2.ViewHelper;
import br.com.calretec.telemetry.PayloadSink;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequester {

    /**
     * Used for both the connect and read timeouts; a zero passed to either constructor becomes
     * 10000 ms.
     */
    private int timeoutMillis;
    private long requestStartMillis;
    /**
     * Approximated as the length of the request-properties map's string form, not the exact bytes
     * sent; it is set only when headers are given.
     */
    private long headerBytesSent;
    private long bodyBytesSent;
    /**
     * Null when the one-argument constructor was used, which turns metric reporting off.
     */
    private PayloadSink metrics;

    public HttpRequester(int timeoutMillis) {
        this.timeoutMillis = (timeoutMillis == 0) ? 10000 : timeoutMillis;
    }

    public HttpRequester(int timeoutMillis, PayloadSink metrics) {
        this.timeoutMillis = (timeoutMillis == 0) ? 10000 : timeoutMillis;
        this.metrics = metrics;
    }

    /**
     * Result holder filled by readResponse; statusCode stays 0 until a code is read, and body
     * stays null if reading stops before the body.
     */
    public static class Response2 {
        int statusCode = 0;
        Map<String, List<String>> headers;
        byte[] body;

        public Map<String, List<String>> getHeaders() {
            return headers;
        }

        public byte[] getBody() {
            return body;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * Reads the headers before the status code. A 2xx body comes from the input stream and any
     * other body from the error stream, so a 404 yields the server's error page. An exception
     * keeps whatever fields were already filled.
     */
    private Response2 readResponse(HttpURLConnection connection) {
        Response2 response = new Response2();
        try {
            ViewHelper.beforeCall(connection);
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            ViewHelper.afterResponse(connection);
            response.headers = headerFields;
            ViewHelper.beforeCall(connection);
            int responseCode;
            try {
                responseCode = connection.getResponseCode();
                ViewHelper.afterResponse(connection);
            } catch (IOException e) {
                ViewHelper.onError(connection, e);
                throw e;
            }
            response.statusCode = responseCode;
            if (isSuccess(response)) {
                InputStream in = ViewHelper.getInputStream(connection);
                response.body = readBody(in);
            } else {
                InputStream err = ViewHelper.getErrorStream(connection);
                response.body = readBody(err);
            }
        } catch (Exception e) {
            // -55 marks a failure before any HTTP status was received
            if (response.statusCode == 0) {
                response.statusCode = -55;
            }
        }
        return response;
    }

    /**
     * Same setup as openConnection2 apart from the HTTPS cast; the connection is configured but
     * not yet connected.
     */
    private HttpsURLConnection openHttpsConnection(String method, String urlToSend) throws IOException {
        HttpsURLConnection connection;
        URL url = new URL(urlToSend);
        connection = (HttpsURLConnection) url.openConnection();
        connection.setReadTimeout(timeoutMillis);
        connection.setConnectTimeout(timeoutMillis);
        connection.setRequestMethod(method);
        return connection;
    }

    private HttpURLConnection openConnection2(String method, String urlToSend) throws IOException {
        HttpURLConnection connection;
        URL url = new URL(urlToSend);
        connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(timeoutMillis);
        connection.setConnectTimeout(timeoutMillis);
        connection.setRequestMethod(method);
        return connection;
    }

    /**
     * A null connection means sendRequest failed and is reported as -55 without reading anything;
     * any non-2xx response goes to onFailure with its error body.
     */
    private void fetchGet(String urlToSend, HashMap<String, String> headers, ResponseCallback responseCallback) {
        Response2 response = null;
        HttpURLConnection connection = sendRequest("GET", urlToSend, headers, null);
        if (connection != null) {
            response = readResponse(connection);
            if (isSuccess(response)) {
                responseCallback.onSuccess(response);
                return;
            }
        } else {
            response = new Response2();
            response.statusCode = -55;
        }
        responseCallback.onFailure(response);
    }

    /**
     * Returns a prepared connection, or null after any IOException such as a malformed URL. For
     * POST, body must be non-null because its length is read first, and getOutputStream performs
     * the actual connect.
     */
    private HttpURLConnection sendRequest(String method, String urlToSend, HashMap<String, String> headers, byte[] body) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlToSend);
            if (url.getProtocol().equals("https")) {
                connection = openHttpsConnection(method, urlToSend);
            } else {
                connection = openConnection2(method, urlToSend);
            }
            if (headers != null) {
                Set<String> keys = headers.keySet();
                // Each header is applied with setRequestProperty, so it replaces any earlier value
                // for the same key.
                for (String k : new ArrayList<>(keys)) {
                    connection.setRequestProperty(k, headers.get(k));
                }
                headerBytesSent = connection.getRequestProperties().toString().length();
            }
            if (method.equals("POST")) {
                bodyBytesSent = body.length;
                connection.setDoOutput(true);
                ViewHelper.beforeCall(connection);
                OutputStream outst;
                try {
                    outst = connection.getOutputStream();
                    ViewHelper.afterRequest(connection);
                } catch (IOException e) {
                    ViewHelper.onError(connection, e);
                    throw e;
                }
                DataOutputStream wr = new DataOutputStream(outst);
                wr.write(body);
                wr.flush();
                wr.close();
            }
        } catch (IOException e) {
            if (connection != null) connection.disconnect();
            return null;
        }
        return connection;
    }

    public void get(String urlToSend, HashMap<String, String> headers, ResponseCallback responseCallback) {
        fetchGet(urlToSend, headers, responseCallback);
    }

    public void post(String urlToSend, HashMap<String, String> headers, byte[] body, ResponseCallback responseCallback) {
        List<String> urls = new ArrayList<String>();
        urls.add(urlToSend);
        postWithFallback(urls, headers, body, responseCallback);
    }

    /**
     * urls must hold at least one entry, because the first is used before any check. With urls [A,
     * B], where A answers 500 and B answers 201, the loop stops after B and onSuccess gets B's
     * response. If both fail, onFailure gets the last response. The elapsed time covers all
     * attempts.
     */
    public void postWithFallback(List<String> urls, HashMap<String, String> headers, byte[] body, ResponseCallback responseCallback) {
        Response2 response = null;
        requestStartMillis = System.currentTimeMillis();
        int iterator = 0;

        HttpURLConnection connection;
        do {
            connection = sendRequest("POST", urls.get(iterator), headers, body);
            // readResponse is also called when sendRequest returned null; its catch then leaves
            // status -55, so the loop moves on to the next URL.
            response = readResponse(connection);
            iterator++;
        } while (!isSuccess(response) && (iterator < urls.size()));

        // Reports byte counts and the elapsed milliseconds since the loop started, under the keys
        // shown.
        if (metrics != null) {
            HashMap<String, Object> m = new HashMap<>();
            m.put("rtdbs", bodyBytesSent);
            m.put("rtdhs", headerBytesSent);
            m.put("rtdrt", System.currentTimeMillis() - requestStartMillis);
            metrics.accept(m);
        }

        if (isSuccess(response)) {
            responseCallback.onSuccess(response);
        } else {
            responseCallback.onFailure(response);
        }

        // The final attempt's connection is disconnected after the callback has returned.
        if (connection != null) connection.disconnect();
    }

    /**
     * Null responses and negative codes such as -55 count as failure, and only 200 through 299
     * count as success.
     */
    private boolean isSuccess(Response2 response) {
        return response != null && response.getStatusCode() >= 200 && response.getStatusCode() < 300;
    }

    /**
     * A read failure yields an empty array instead of an exception, so the status code already
     * read is kept.
     */
    private byte[] readBody(InputStream in) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        try {
            while ((nRead = in.read()) != -1) {
                buffer.write(nRead);
            }
            return buffer.toByteArray();
        } catch (IOException e) {
            return new byte[]{};
        }
    }

    /**
     * Both methods run synchronously on the thread that called get, post or postWithFallback.
     */
    public interface ResponseCallback {
        void onSuccess(Response2 response);
        void onFailure(Response2 response);
    }
}
