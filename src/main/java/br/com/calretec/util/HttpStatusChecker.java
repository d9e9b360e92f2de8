/*
 * Classifies HTTP status codes: any 2xx is success, 304 is not-modified, and isSuccessOrNotFound
 * also accepts 404.
 */
package br.com.calretec.util;

import java.net.HttpURLConnection;

public class HttpStatusChecker {
    public boolean isSuccess(int status) {
        // HTTP_OK is 200, so the range is 200 through 299 inclusive.
        if (status >= HttpURLConnection.HTTP_OK && status <= 299) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isNotModified(int status) {
        if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isSuccessOrNotFound(int status) {
        return this.isSuccess(status) || status == HttpURLConnection.HTTP_NOT_FOUND;
    }
}
