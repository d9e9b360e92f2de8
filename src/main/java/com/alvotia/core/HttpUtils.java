/*
 * Collects HTTP constants and helpers for building request headers, compressing request bodies and
 * checking a response's content type against an Accept value. Each header builder returns a new
 * mutable HashMap, so callers can add entries without affecting other callers. gzip and deflate
 * compress a whole byte array in memory and return the compressed bytes.
 */
package com.alvotia.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public final class HttpUtils {

    // HTTP Request methods
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_PUT = "PUT";

    // Headers
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_ACCEPT = "Accept";
    private static final String HEADER_USER_AGENT = "User-Agent";

    // Content types
    public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
    public static final String CONTENT_TYPE_PLAIN = "text/plain";
    public static final String CONTENT_TYPE_HTML = "text/html";
    public static final String CONTENT_TYPE_JSON = "application/json";

    // Cache controls
    public static final String CACHE_NO_STORE = "no-store";
    public static final String CACHE_NO_CACHE = "no-cache";

    // Content encoding
    public static final String ENCODING_DEFLATE = "deflate";
    public static final String ENCODING_GZIP = "gzip";

    // Charset
    public static final String ENCODING_UTF8 = "UTF-8";

    public static final String ACCEPT_ANY = "*/*";

    /**
     * Asks for a JSON response through the Accept header only and sets no Content-Type.
     */
    public static HashMap<String, String> jsonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(HEADER_ACCEPT, HttpUtils.CONTENT_TYPE_JSON);
        return headers;
    }

    /**
     * Describes a body compressed with gzip() as an opaque binary stream.
     */
    public static HashMap<String, String> gzipBinaryHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONTENT_ENCODING, HttpUtils.ENCODING_GZIP);
        headers.put(HEADER_CONTENT_TYPE, HttpUtils.CONTENT_TYPE_OCTET_STREAM);
        return headers;
    }

    public static HashMap<String, String> anyAcceptHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(HEADER_ACCEPT, HttpUtils.ACCEPT_ANY);
        return headers;
    }

    /**
     * Sends an HTML Accept header together with the User-Agent string that UserAgentCache returns
     * for the given context.
     */
    public static HashMap<String, String> htmlHeaders(final Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(HEADER_ACCEPT, CONTENT_TYPE_HTML);
        headers.put(HEADER_USER_AGENT, UserAgentCache.getUserAgent(context));
        return headers;
    }

    /**
     * Closing the GZIPOutputStream in finally writes the gzip trailer into bos, so the bytes must
     * be read only after close. If write fails, the stream is still closed and the IOException
     * propagates without returning anything.
     */
    public static byte[] gzip(byte[] payload) throws IOException {
        OutputStream os = null;
        ByteArrayOutputStream bos;
        try {
            bos = new ByteArrayOutputStream();
            os = new GZIPOutputStream(bos);
            os.write(payload);
            os.flush();
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return bos.toByteArray();
    }

    public static byte[] deflate(byte[] payload) throws IOException {
        DeflaterOutputStream os = null;
        // Level 5 with nowrap true produces raw deflate data with no zlib header or checksum,
        // which is what a Content-Encoding of deflate without a wrapper would carry.
        Deflater deflater = new Deflater(5, true);
        ByteArrayOutputStream bos;

        try {
            bos = new ByteArrayOutputStream();
            os = new DeflaterOutputStream(bos, deflater);
            os.write(payload);
        } finally {
            if (os != null) {
                os.flush();
                os.close();
            }
            // A Deflater passed into DeflaterOutputStream is not ended by close(), so end() here
            // frees its native memory even when write throws.
            deflater.end();
        }
        return bos.toByteArray();
    }

    public static boolean acceptMatches(String acceptHeader, String responseContentType) {
        if (acceptHeader == null || acceptHeader.equals(ACCEPT_ANY)) {
            return true;
        }
        if (responseContentType == null) {
            return false;
        }
        String[] acceptTypes = acceptHeader.split("/");
        String[] responseTypes = responseContentType.split("/");

        return responseTypes[0].matches(acceptTypes[0]) && responseTypes[1].matches(acceptTypes[1]);
    }

    /**
     * Private constructor so the class is used only through its static members.
     */
    private HttpUtils() {}
}
