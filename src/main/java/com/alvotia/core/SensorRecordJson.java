/*
 * Static JSON codec for AddressData. toJson writes fourteen fields under fourteen keys, and
 * fromJson reads back each key that is present and non-null into the same field. Both methods
 * share the key constants, so a round trip holds only while each key stays paired with the same
 * field in both. Any JSONException is rethrown as SerializationException with the original message
 * and cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensorRecordJson {
    /**
     * Each key is computed once, at class initialization, by StringCrypto.decryptDefault. The keys
     * must stay distinct, because put with an equal key replaces the earlier field and fromJson
     * would then read one value into two fields.
     */
    private static final String keyFirst = StringCrypto.decryptDefault(new byte[]{});
    private static final String keySecond = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyThird = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyFourth = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyFifth = StringCrypto.decryptDefault(new byte[]{});
    private static final String keySixth = StringCrypto.decryptDefault(new byte[]{});
    private static final String keySeventh = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyEighth = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyNinth = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyTenth = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyEleventh = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyTwelfth = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyThirteenth = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyFourteenth = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(AddressData data) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the mapping instead of storing null, so
            // null string fields are absent from the output.
            json.put(keyFirst, data.locale);
            json.put(keySecond, data.countryName);
            json.put(keyThird, data.countryCode);
            json.put(keyFourth, data.adminArea);
            json.put(keyFifth, data.subAdminArea);
            json.put(keySixth, data.locality);
            json.put(keySeventh, data.subLocality);
            json.put(keyEighth, data.thoroughfare);
            json.put(keyNinth, data.subThoroughfare);
            json.put(keyTenth, data.postalCode);
            // A NaN or infinite latitude or longitude makes put throw JSONException, which
            // surfaces as SerializationException.
            json.put(keyEleventh, data.latitude);
            json.put(keyTwelfth, data.longitude);
            json.put(keyThirteenth, data.addressLine);
            json.put(keyFourteenth, data.isApproximate);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(AddressData data, JSONObject json) throws SerializationException {
        try {
            // isNull is true for a missing key as well as for an explicit JSON null, so absent
            // keys leave the existing field value untouched rather than clearing it.
            if (!json.isNull(keyFirst)) {
                // getString coerces non-string values, such as numbers, to their string form.
                data.locale = json.getString(keyFirst);
            }
            if (!json.isNull(keySecond)) {
                data.countryName = json.getString(keySecond);
            }
            if (!json.isNull(keyThird)) {
                data.countryCode = json.getString(keyThird);
            }
            if (!json.isNull(keyFourth)) {
                data.adminArea = json.getString(keyFourth);
            }
            if (!json.isNull(keyFifth)) {
                data.subAdminArea = json.getString(keyFifth);
            }
            if (!json.isNull(keySixth)) {
                data.locality = json.getString(keySixth);
            }
            if (!json.isNull(keySeventh)) {
                data.subLocality = json.getString(keySeventh);
            }
            if (!json.isNull(keyEighth)) {
                data.thoroughfare = json.getString(keyEighth);
            }
            if (!json.isNull(keyNinth)) {
                data.subThoroughfare = json.getString(keyNinth);
            }
            if (!json.isNull(keyTenth)) {
                data.postalCode = json.getString(keyTenth);
            }
            if (!json.isNull(keyEleventh)) {
                // getDouble accepts numbers and numeric strings; anything else throws, and fields
                // assigned before the failure stay set on data.
                data.latitude = json.getDouble(keyEleventh);
            }
            if (!json.isNull(keyTwelfth)) {
                data.longitude = json.getDouble(keyTwelfth);
            }
            if (!json.isNull(keyThirteenth)) {
                data.addressLine = json.getString(keyThirteenth);
            }
            if (!json.isNull(keyFourteenth)) {
                // getBoolean accepts booleans or the strings true and false in any case; any other
                // value throws JSONException.
                data.isApproximate = json.getBoolean(keyFourteenth);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
