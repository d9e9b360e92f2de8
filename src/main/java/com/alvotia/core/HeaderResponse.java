/*
 * Extends the HTTP response with a header map that callers set after construction and that debug
 * logging prints.
 */
package com.alvotia.core;

import android.util.Log;

import java.util.List;
import java.util.Map;

public class HeaderResponse extends HttpResponse {
    private static final String TAG3 = Logger.tagFor(HeaderResponse.class);
    /**
     * Stays null until setHeaders runs, since no constructor assigns it.
     */
    private Map<String, List<String>> headers;

    public HeaderResponse(ByteChunk bc) {
        super(bc);
    }

    public HeaderResponse(AlvotiaException keBaseException) {
        super(keBaseException);
    }

    public HeaderResponse(byte[] body) {
        this(new ByteChunk(body));
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    @Override
    public void logResponse() {
        // The header line is skipped when isEmptyMap reports no headers, but the parent's logging
        // still runs.
        if (!Preconditions.isEmptyMap(getHeaders()))
            Log.d(TAG3, "Response headers: " + getHeaders());
        super.logResponse();
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
