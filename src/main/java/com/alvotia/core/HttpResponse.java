package com.alvotia.core;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import java.io.UnsupportedEncodingException;

public class HttpResponse {
    private static final String TAG = Logger.tagFor(HttpResponse.class);

    private AlvotiaException error;
    private String url;
    private int statusCode;
    private ByteChunk rawResponse;
    private String contentType;
    private String statusMessage;

    public AlvotiaException getError() {
        return error;
    }
    public String getContentType() {
        return contentType;
    }
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public HttpResponse(AlvotiaException error) {
        this.error = error;
        rawResponse = new ByteChunk();
    }
    public HttpResponse(ByteChunk rawResponse) {
        this.rawResponse = rawResponse == null ? new ByteChunk() : rawResponse;
        statusCode = 200;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setRawResponse(ByteChunk rawResponse) {
        this.rawResponse = rawResponse;
    }

    public void setError(AlvotiaException error) {
        this.error = error;
    }
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    private boolean hasError() {
        return this.error != null;
    }
    private boolean isTextual() {
        return contentType != null && (contentType.contains("application/json") || contentType.contains("text/plain"));
    }
    private String getBodyText() throws UnsupportedEncodingException {
        return new String(getBody(), "UTF-8");
    }
    public int getDataLength() {
        return rawResponse != null ? rawResponse.getLength() : 0;
    }

    public boolean isUnauthorized() {
        return statusCode == 401 || error instanceof ConfigException;
    }
    public byte[] getBody() {
        return rawResponse.getData();
    }

    public boolean isSuccessful() {
        return error == null && (statusCode >= 200 && statusCode <= 299);
    }

    public String getUrl() {
        return url;
    }

    public boolean hasRawData() {
        return rawResponse != null && rawResponse.isOwned();
    }

    public void logResponse() {
        if (hasError()) {
            Log.w(TAG, "Request error: " + AlvotiaException.describeThrowable(getError()));
        } else if (isTextual()) {
            try {
                Log.d(TAG, "Response: " + getBodyText());
            } catch (UnsupportedEncodingException ignore) { }
        }
    }
    public int getStatusCode() {
        return statusCode;
    }
}
