/*
 * Downloads named JSON configuration files from a base URL, each on its own new thread, using a
 * conditional GET with a stored ETag for each file. Every public fetch method appends a fixed file
 * name and calls fetch, which derives the ETag key through etagNameFor and hands off to
 * fetchWithEtag. fetchWithEtag sends If-None-Match. On a success status it stores the new ETag and
 * passes the body to onUpdated, a not-modified status goes to onNotModified, and anything else
 * goes to onError. The four list methods adapt FetchCallback to single-method callbacks that only
 * hear about fresh bodies.
 */
package br.com.calretec.network;

import app.http2.ViewHelper;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.util.HttpStatusChecker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ConfigDownloader implements ConfigSource {

    /**
     * Shared by every download thread; keys come from etagNameFor, so two URLs ending in the same
     * file name share one stored ETag.
     */
    private EtagStore etagStore;
    /**
     * Decides which response codes count as success and which count as not modified.
     */
    private HttpStatusChecker statusPolicy;

    /**
     * The given prefs object serves as the ETag store for every fetch made through this instance.
     */
    public ConfigDownloader(HeartbeatPrefs heartbeatPrefs) {
        this.etagStore = heartbeatPrefs;
        this.statusPolicy = new HttpStatusChecker();
    }

    @Override
    public void fetchConfiguration(String baseUrl, FetchCallback callback) {
        fetch(baseUrl + "configuration.json", callback);
    }

    @Override
    public void fetchApr(String baseUrl, FetchCallback callback) {
        fetch(baseUrl + "apr.json", callback);
    }

    private String etagNameFor(String url) {
        String tmpUrl = url;
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            int lastSlash = path.lastIndexOf('/');
            String parte = path.substring(lastSlash + 1);
            tmpUrl = "etag_" + parte;
        } catch (URISyntaxException e) {

        }
        return tmpUrl;
    }

    private void fetchWithEtag(final String url, final FetchCallback callback, final String etagName) {

        // Each call starts a fresh thread and returns at once, so every callback method runs on
        // that background thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL targetUrl = new URL(url);
                    // An https URL is cast to HttpsURLConnection, and both branches are then used
                    // through the common HttpURLConnection type.
                    if (targetUrl.getProtocol().equals("https")) {
                        connection = (HttpsURLConnection) targetUrl.openConnection();
                    } else {
                        connection = (HttpURLConnection) targetUrl.openConnection();
                    }
                    try {
                        // If reading the stored ETag throws, the header is simply not set and the
                        // request goes out unconditionally.
                        connection.setRequestProperty("If-None-Match", etagStore.getEtag(etagName));
                    } catch (Exception ex) {
                    }
                    // Both timeouts are fixed at ten seconds here, separate from HttpRequester's
                    // configurable timeout.
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("GET");

                    // Each network step is bracketed by ViewHelper hooks: beforeCall first, then
                    // afterRequest or afterResponse on success, or onError before the IOException
                    // is rethrown to the outer catch.
                    ViewHelper.beforeCall(connection);
                    try {
                        connection.connect();
                        ViewHelper.afterRequest(connection);
                    } catch (IOException e) {
                        ViewHelper.onError(connection, e);
                        throw e;
                    }
                    ViewHelper.beforeCall(connection);
                    int responseCode;
                    try {
                        responseCode = connection.getResponseCode();
                        ViewHelper.afterResponse(connection);
                    } catch (IOException e) {
                        ViewHelper.onError(connection, e);
                        throw e;
                    }

                    // The ETag is stored only after the body has been read, so a read failure
                    // keeps the previous ETag.
                    if (statusPolicy.isSuccess(responseCode)) {
                        ViewHelper.beforeCall(connection);
                        // The header is read before the body; when the server sends no ETag this
                        // is null, and that value is passed to putEtag as is.
                        String etag = connection.getHeaderField("ETag");
                        ViewHelper.afterResponse(connection);
                        // readStream wraps a read IOException in a RuntimeException, which the
                        // outer catch turns into onError.
                        byte[] body = readStream(ViewHelper.getInputStream(connection));
                        etagStore.putEtag(etagName, etag);
                        callback.onUpdated(body);
                    } else {
                        ViewHelper.beforeCall(connection);
                        int secondResponseCode;
                        try {
                            // The code is read again on the same connection; a status that is
                            // neither success nor not modified, such as 500, ends in onError.
                            secondResponseCode = connection.getResponseCode();
                            ViewHelper.afterResponse(connection);
                        } catch (IOException e) {
                            ViewHelper.onError(connection, e);
                            throw e;
                        }
                        if (statusPolicy.isNotModified(secondResponseCode)) {
                            callback.onNotModified(readStream(ViewHelper.getInputStream(connection)));
                        } else {
                            callback.onError();
                        }
                    }
                } catch (Exception e) {
                    // Any exception is reported through onError, including a malformed URL, a
                    // failed connect or read, or one thrown from onUpdated or onNotModified
                    // itself.
                    callback.onError();
                } finally {
                    // The connection is released on every path, after the callback has returned.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    @Override
    public void fetchUrlsBls(String baseUrl, final UrlsBlsCallback callback) {
        // Only fresh content reaches the caller; for not-modified responses and errors,
        // callback.onData is never called.
        fetch(baseUrl + "urlsBLS.json", new FetchCallback() {
            @Override
            public void onUpdated(byte[] body) {
                callback.onData(body);
            }

            @Override
            public void onNotModified(byte[] body) {
                // does nothing
            }

            @Override
            public void onError() {
                // does nothing
            }
        });
    }


    @Override
    public void fetchUrlsWls(String baseUrl, final UrlsWlsCallback callback) {
        // Same adaptation as fetchUrlsBls, for urlsWLS.json, whose ETag key is etag_urlsWLS.json.
        fetch(baseUrl + "urlsWLS.json", new FetchCallback() {
            @Override
            public void onUpdated(byte[] body) {
                callback.onData(body);
            }

            @Override
            public void onNotModified(byte[] body) {
                // does nothing
            }

            @Override
            public void onError() {
                // does nothing
            }
        });
    }


    @Override
    public void fetchSenderBls(String baseUrl, final SenderBlsCallback callback) {
        // Same adaptation as fetchUrlsBls, for senderBLS.json, whose ETag key is
        // etag_senderBLS.json.
        fetch(baseUrl + "senderBLS.json", new FetchCallback() {
            @Override
            public void onUpdated(byte[] body) {
                callback.onData(body);
            }

            @Override
            public void onNotModified(byte[] body) {
                // does nothing
            }

            @Override
            public void onError() {
                // does nothing
            }
        });
    }


    @Override
    public void fetchSenderWls(String baseUrl, final SenderWlsCallback callback) {
        // Same adaptation as fetchUrlsBls, for senderWLS.json, whose ETag key is
        // etag_senderWLS.json.
        fetch(baseUrl + "senderWLS.json", new FetchCallback() {
            @Override
            public void onUpdated(byte[] body) {
                callback.onData(body);
            }

            @Override
            public void onNotModified(byte[] body) {
                // does nothing
            }

            @Override
            public void onError() {
                // does nothing
            }
        });
    }

    /**
     * Reads one byte per call until read returns -1 and returns everything collected, which is an
     * empty array for an empty stream.
     */
    private byte[] readStream(InputStream in) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        try {
            while ((nRead = in.read()) != -1) {
                buffer.write(nRead);
            }
            return buffer.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void fetch(final String url, FetchCallback callback) {
        // The ETag key is computed once from the full URL, on the caller's thread, before the
        // download thread starts.
        fetchWithEtag(url, callback, etagNameFor(url));
    }

    @Override
    public void fetchNfl(String baseUrl, FetchCallback callback) {
        fetch(baseUrl + "nfl.json", callback);
    }

    @Override
    public void fetchDlr2(String baseUrl, FetchCallback callback) {
        fetch(baseUrl + "dlr2.json", callback);
    }

    @Override
    public void fetchBgpList(String baseUrl, FetchCallback callback) {
        fetch(baseUrl + "bgpList.json", callback);
    }
}
