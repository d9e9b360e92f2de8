package app.keystore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * HashMap of parameter name to value that can serialize itself as a query string and gzip it.
 * Per-key length limits are kept apart from the values.
 */
public class CompressedParams extends HashMap<String, String> {

    private static final String TAG = LogHelper.getTag(CompressedParams.class);

    private int maxValueLength = 0;
    private final HashMap<String, Integer> lengthLimits = new HashMap<>();

    /**
     * Bytes come from String.getBytes(), so the platform default charset applies. Only the query
     * string is stored here, which is usually ASCII after percent-encoding.
     */
    private static byte[] gzip(String content) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(content.length());
        try (OutputStream gzipStream = new GZIPOutputStream(stream)) {
            gzipStream.write(content.getBytes());
        }
        return stream.toByteArray();
    }

    public void setMaxValueLength(int maxValueLength) {
        this.maxValueLength = maxValueLength;
    }

    /**
     * A value that StringUtil.isNotEmpty rejects is never stored, and any earlier value under
     * that key is left as it was. Lowercasing uses Locale.US so the result does not depend on the
     * device locale.
     */
    public CompressedParams putParam(String key, String str, boolean toLowerCase) {
        if (toLowerCase && StringUtil.isNotEmpty(str)) {
            str = str.toLowerCase(Locale.US);
        } else if (!StringUtil.isNotEmpty(str)) {
            return this;
        }
        put(key, str);
        return this;
    }

    /**
     * Pairs come out in HashMap iteration order, which has no defined sequence. Keys are appended
     * unencoded.
     */
    public String buildQueryString() {
        StringBuilder sb = new StringBuilder();
        for (String k : keySet()) {
            String v = get(k);
            if (v == null || v.isEmpty()) continue;

            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(k);

            // A per-key limit always overrides the global one, even when it is larger. A limit of
            // -1 turns truncation off for that key only.
            Integer customValueLimit = lengthLimits.get(k);
            if (customValueLimit != null && customValueLimit != -1
                    && v.length() > customValueLimit) {
                v = v.substring(0, customValueLimit);
            }

            // If no custom value limit has been specified use the global limit.
            if (customValueLimit == null && maxValueLength != 0 && v.length() > maxValueLength) {
                v = v.substring(0, maxValueLength);
            }

            sb.append("=");
            // Truncation counts raw characters before encoding, so the encoded value can be longer
            // than the limit.
            sb.append(StringUtil.encode(v));
        }
        return sb.toString();
    }

    /**
     * The values go through addParam and addParamWithLimit, so empty values are dropped. putAll
     * keeps them, but buildQueryString skips them anyway.
     */
    public CompressedParams putAllParams(Map<String, String> params) {
        if (params instanceof CompressedParams) {
            // Need to copy them respectively, in case set a per-param length limit.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                Integer customLength = ((CompressedParams) params).getLengthLimit(entry.getKey());
                if (customLength != null) {
                    // If has set a custom limit add the param with custom limit.
                    addParamWithLimit(entry.getKey(), entry.getValue(), customLength);
                } else {
                    // Setting no custom limit otherwise.
                    addParam(entry.getKey(), entry.getValue());
                }
            }
        } else {
            // No length limits to copy when the source is not a CompressedParams.
            putAll(params);
        }

        return this;
    }

    public Integer getLengthLimit(String p) {
        return lengthLimits.get(p);
    }

    /**
     * This never throws on compression failure. The caller gets either gzip data or plain query
     * bytes and cannot tell which from the return value.
     */
    public byte[] toCompressedBytes() {
        byte[] bytes;
        String content = buildQueryString();
        byte[] gzipBytes = null;
        try {
            gzipBytes = gzip(content);
        } catch (IOException ex) {
            LogHelper.logException(TAG, "Cannot compress!", ex);
        }

        // If compression failed fall back to the uncompressed bytes
        bytes = gzipBytes == null ? content.getBytes() : gzipBytes;
        return bytes;
    }

    /**
     * Adds a parameter
     * @param key parameter name
     * @param value parameter value or null if parameter is not added
     */
    public CompressedParams addParam(String key, String value) {
        putParam(key, value, false);
        return this;
    }

    /**
     * Adds a parameter with its own value length limit
     * @param key parameter name
     * @param value parameter value or null if parameter is not added
     * @param maxLength the maximum value length; longer values are cut to this length,
     *                  -1 means no limit.
     */
    public CompressedParams addParamWithLimit(String key, String value, Integer maxLength) {
        lengthLimits.put(key, maxLength);
        putParam(key, value, false);
        return this;
    }
}
