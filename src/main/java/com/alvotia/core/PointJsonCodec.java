/*
 * Writes a SizeInfo's width and height as JSON numbers under two keys resolved once at class load,
 * and reads them back into an existing SizeInfo; each org.json failure is rethrown as
 * SerializationException.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class PointJsonCodec {

    private static final String WIDTH_KEY;
    private static final String HEIGHT_KEY;

    static {
        WIDTH_KEY = StringCrypto.decryptDefault(new byte[] {});
        HEIGHT_KEY = StringCrypto.decryptDefault(new byte[] {});
    }

    public static JSONObject toJson(final SizeInfo sizeInfo) throws SerializationException {
        try {
            final JSONObject json = new JSONObject();
            // The float widens to double for JSONObject.put, which rejects NaN and infinite values
            // with JSONException.
            json.put(WIDTH_KEY, sizeInfo.width);
            json.put(HEIGHT_KEY, sizeInfo.height);
            return json;
        } catch (final JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final SizeInfo sizeInfo, final JSONObject jsonObject)
            throws SerializationException {
        try {
            // isNull is true for a missing key and for an explicit JSON null, and either leaves
            // the field unchanged; if width parses and height then fails, width has already been
            // overwritten.
            if (!jsonObject.isNull(WIDTH_KEY)) {
                sizeInfo.width = (float) jsonObject.getDouble(WIDTH_KEY);
            }
            if (!jsonObject.isNull(HEIGHT_KEY)) {
                sizeInfo.height = (float) jsonObject.getDouble(HEIGHT_KEY);
            }
        } catch (final JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
