package com.dalsalio.TrustDefender;

import java.io.IOException;
import java.io.InputStream;

/**
 * The network side of profiling: request methods, response codes and the completion callback.
 */
public interface TMXProfilingConnectionsInterface {

    enum HttpMethod {
        GET,
        POST
    }

    /**
     * Called once a request has ended; the stream is the response body, or null.
     */
    interface TMXCallback {
        void onComplete(TMXHttpResponseCode responseCode, InputStream responseStream) throws IOException;
    }

    /**
     * The HTTP status of a request, or a negative code for a failure before any status came back.
     */
    final class TMXHttpResponseCode {

        private int httpResponseCode;

        public TMXHttpResponseCode(int httpResponseCode) {
            this.httpResponseCode = httpResponseCode;
        }

        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        public void setHttpResponseCode(int httpResponseCode) {
            this.httpResponseCode = httpResponseCode;
        }

        /**
         * True for a 2xx status.
         */
        public boolean succeeded() {
            return httpResponseCode >= 200 && httpResponseCode < 300;
        }

        @Override
        public String toString() {
            return String.valueOf(httpResponseCode);
        }
    }
}
