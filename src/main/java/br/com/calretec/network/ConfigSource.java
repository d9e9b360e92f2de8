/*
 * Declares asynchronous fetches for each configuration file, each taking a base URL, together with
 * the callbacks that receive results: one three-way callback for success, not modified and error,
 * and four single-method callbacks that deliver only a body.
 */
package br.com.calretec.network;

public interface ConfigSource {

    void fetchConfiguration(String baseUrl, FetchCallback callback);
    void fetchApr(String baseUrl, FetchCallback callback);
    void fetchUrlsBls(String baseUrl, UrlsBlsCallback callback);
    void fetchUrlsWls(String baseUrl, UrlsWlsCallback callback);
    void fetchSenderBls(String baseUrl, SenderBlsCallback callback);
    void fetchSenderWls(String baseUrl, SenderWlsCallback callback);
    void fetchNfl(String baseUrl, FetchCallback callback);
    void fetchDlr2(String baseUrl, FetchCallback callback);
    void fetchBgpList(String baseUrl, FetchCallback callback);

    /**
     * In ConfigDownloader, onNotModified also receives a body, read from the not-modified
     * response.
     */
    interface FetchCallback {
        void onUpdated(byte[] body);
        void onNotModified(byte[] body);
        void onError();
    }

    interface UrlsBlsCallback {
        void onData(byte[] body);
    }

    interface UrlsWlsCallback {
        void onData(byte[] body);
    }

    interface SenderBlsCallback {
        void onData(byte[] body);
    }

    interface SenderWlsCallback {
        void onData(byte[] body);
    }
}
