/*
 * Turns a raw response body into a value of type T. The built-in JSON_PARSER hands the bytes to
 * JsonUtils.fromUtf8Json and returns the resulting JSONObject.
 */
package com.alvotia.core;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser<T> {
    ResponseParser<JSONObject> JSON_PARSER = new ResponseParser<JSONObject>() {
        public JSONObject parse(byte[] data) throws UnsupportedEncodingException, JSONException {
            JSONObject json = JsonUtils.fromUtf8Json(data);
            return json;
        }
    };

    T parse(byte[] data) throws UnsupportedEncodingException, JSONException;
}
