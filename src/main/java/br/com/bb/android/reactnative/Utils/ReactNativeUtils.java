/*
 * Static helpers that convert values between React Native bridge maps and arrays, org.json
 * objects, Android Bundles and plain Java maps, and that build domain objects from bridge maps.
 * Nested values are handled by mutual recursion: convertMapToJson and convertArrayToJson call each
 * other, and so do convertJsonToMap and convertJsonToArray. The Jackson-based methods first turn
 * bridge data into JSON text, then bind that text to a target class with unknown properties
 * ignored. In the Jackson and list helpers a failure is printed and returned as null, never
 * thrown.
 */
package br.com.bb.android.reactnative.Utils;

import android.content.Context;
import android.os.Bundle;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeUtils {

	/**
	 * Walks the array by index. Null entries are skipped, not written, so [1, null, 2] becomes a
	 * two-element JSON array and later indices shift down. Every number is read and stored as a
	 * double, so an int 3 is stored as 3.0.
	 */
	public static JSONArray convertArrayToJson(ReadableArray readableArray) throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < readableArray.size(); i++) {
			switch (readableArray.getType(i)) {
			case Null:
				break;
			case Boolean:
				array.put(readableArray.getBoolean(i));
				break;
			case Number:
				array.put(readableArray.getDouble(i));
				break;
			case String:
				array.put(readableArray.getString(i));
				break;
			case Map:
				array.put(convertMapToJson(readableArray.getMap(i)));
				break;
			case Array:
				array.put(convertArrayToJson(readableArray.getArray(i)));
				break;
			}
		}
		return array;
	}

	/**
	 * Copies only String, Integer, Double, Boolean and nested Bundle values, recursing into nested
	 * Bundles. Any other type, such as Long, Float or arrays, is dropped without notice. A null
	 * value becomes an explicit JS null.
	 */
	public static WritableMap convertBundleToWritableMap(Bundle bundle) {
		WritableMap map = Arguments.createMap();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);

			if (value == null) {
				map.putNull(key);
			} else if (value instanceof String) {
				map.putString(key, (String) value);
			} else if (value instanceof Integer) {
				map.putInt(key, (Integer) value);
			} else if (value instanceof Double) {
				map.putDouble(key, (Double) value);
			} else if (value instanceof Boolean) {
				map.putBoolean(key, (Boolean) value);
			} else if (value instanceof Bundle) {
				map.putMap(key, convertBundleToWritableMap((Bundle) value));
			}
		}
		return map;
	}

	/**
	 * Follows the same type rules as convertBundleToWritableMap and recurses into nested HashMaps,
	 * including LinkedHashMap, which is a subclass. A nested Map that is not a HashMap, such as a
	 * TreeMap, is dropped. Every key is cast to String, so a non-String key throws
	 * ClassCastException.
	 */
	public static WritableMap convertHashMapToWritableMap(HashMap data) {
		WritableMap map = Arguments.createMap();
		for (Object key : data.keySet()) {
			Object value = data.get(key);

			if (value == null) {
				map.putNull((String) key);
			} else if (value instanceof String) {
				map.putString((String) key, (String) value);
			} else if (value instanceof Integer) {
				map.putInt((String) key, (Integer) value);
			} else if (value instanceof Double) {
				map.putDouble((String) key, (Double) value);
			} else if (value instanceof Boolean) {
				map.putBoolean((String) key, (Boolean) value);
			} else if (value instanceof HashMap) {
				WritableMap jo = convertHashMapToWritableMap((HashMap) value);
				map.putMap((String) key, jo);
			}
		}
		return map;
	}

	/**
	 * The boxed type of each element picks the push method. Numbers that are neither Integer nor
	 * Double (for example Long) and JSONObject.NULL fall into the last branch and are pushed as
	 * their toString() text, so NULL arrives as the string "null".
	 */
	public static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
		WritableArray array = new WritableNativeArray();
		for (int i = 0; i < jsonArray.length(); i++) {
			Object value = jsonArray.get(i);
			if (value instanceof JSONObject) {
				array.pushMap(convertJsonToMap((JSONObject) value));
			} else if (value instanceof JSONArray) {
				array.pushArray(convertJsonToArray((JSONArray) value));
			} else if (value instanceof Boolean) {
				array.pushBoolean((Boolean) value);
			} else if (value instanceof Integer) {
				array.pushInt((Integer) value);
			} else if (value instanceof Double) {
				array.pushDouble((Double) value);
			} else if (value instanceof String) {
				array.pushString((String) value);
			} else {
				array.pushString(value.toString());
			}
		}
		return array;
	}

	/**
	 * Object counterpart of convertJsonToArray. Keys are visited in the order of
	 * jsonObject.keys(), and JSON null and Long values are stored as strings through toString().
	 */
	public static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
		WritableMap map = new WritableNativeMap();

		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object value = jsonObject.get(key);
			if (value instanceof JSONObject) {
				map.putMap(key, convertJsonToMap((JSONObject) value));
			} else if (value instanceof JSONArray) {
				map.putArray(key, convertJsonToArray((JSONArray) value));
			} else if (value instanceof Boolean) {
				map.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				map.putInt(key, (Integer) value);
			} else if (value instanceof Double) {
				map.putDouble(key, (Double) value);
			} else if (value instanceof String) {
				map.putString(key, (String) value);
			} else {
				map.putString(key, value.toString());
			}
		}
		return map;
	}

	/**
	 * Only flat scalar entries are copied. Null, Map and Array entries are skipped, and every
	 * number is stored with putDouble, so an int 5 must be read back from the Bundle with
	 * getDouble as 5.0.
	 */
	public static Bundle convertMapToBundle(ReadableMap readableMap) {
		Bundle bundle = new Bundle();
		ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
		while (iterator.hasNextKey()) {
			String key = iterator.nextKey();
			switch (readableMap.getType(key)) {
			case Null:
				break;
			case Boolean:
				bundle.putBoolean(key, readableMap.getBoolean(key));
				break;
			case Number:
				bundle.putDouble(key, readableMap.getDouble(key));
				break;
			case String:
				bundle.putString(key, readableMap.getString(key));
				break;
			}
		}
		return bundle;
	}

	/**
	 * Unlike convertArrayToJson, a null entry is kept as JSONObject.NULL, so its key is present in
	 * the output.
	 */
	public static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
		JSONObject object = new JSONObject();
		ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
		while (iterator.hasNextKey()) {
			Object value = null;
			String key = iterator.nextKey();
			switch (readableMap.getType(key)) {
			case Null:
				value = JSONObject.NULL;
				break;
			case Boolean:
				value = readableMap.getBoolean(key);
				break;
			case Number:
				value = readableMap.getDouble(key);
				break;
			case String:
				value = readableMap.getString(key);
				break;
			case Map:
				value = convertMapToJson(readableMap.getMap(key));
				break;
			case Array:
				value = convertArrayToJson(readableMap.getArray(key));
				break;
			}
			// value stays null only for a ReadableType the switch does not list, and such a key is
			// left out.
			if (value != null) {
				object.put(key, value);
			}
		}
		return object;
	}

	/**
	 * Only a value whose class is exactly Boolean is stored as a boolean. Every other non-null
	 * value is cast to String, so an Integer value throws ClassCastException. The method returns
	 * the WritableMap itself, cast to ReadableMap.
	 */
	public static ReadableMap convertMapToReadableMap(Map<String, ?> parameters) {
		WritableMap map = Arguments.createMap();
		// A null parameters map yields an empty map.
		if ((map != null) && (parameters != null)) {
			for (Map.Entry entry : parameters.entrySet()) {
				if ((entry.getValue() != null) && (entry.getValue().getClass() == Boolean.class)) {
					map.putBoolean((String) entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
				} else {
					map.putString((String) entry.getKey(), (String) entry.getValue());
				}
			}
		}
		return (ReadableMap) map;
	}

	/**
	 * Parses the text of readableArray.toString() with Jackson into a raw List. The elements are
	 * not checked to be strings: Jackson keeps its own default types, so numbers stay numbers.
	 * Returns null if parsing fails.
	 */
	public static List<String> convertReadableArrayToListOfString(ReadableArray readableArray) {

		List<String> list = null;

		try {
			ObjectMapper mapper = new ObjectMapper();
			list = mapper.readValue(readableArray.toString(), List.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * A null input yields an empty map. Only String-typed entries are copied; any other entry is
	 * logged through Logger.error with getName() as the tag and then skipped.
	 */
	public static Map<String, String> convertReadableMapToMap(ReadableMap map) {
		if (map == null) {
			return new HashMap<String, String>();
		} else {
			Map<String, String> parameters = new HashMap<>();
			ReadableMapKeySetIterator keys = map.keySetIterator();
			while (keys.hasNextKey()) {
				String key = keys.nextKey();
				if (map.getType(key) == ReadableType.String) {
					parameters.put(key, map.getString(key));
				} else {
					Logger.error(getName(), "Skiping value. Invalid type on ReadableMap, please use String only.");
				}
			}
			return parameters;
		}
	}

	/**
	 * Fields read through getValue accept a string or an int, which becomes text, and are set to
	 * null when their key is absent. The optional keys are read with getString and set only when
	 * present. A null map yields an account with no fields set.
	 */
	public static SegmentedClientAccount convertToClient(ReadableMap map) {

		SegmentedClientAccount client = new SegmentedClientAccount();

		if (map != null) {

			if (map.hasKey("identificador")) {
				client.setIdentifier(getValue(map, "identificador"));
			}

			client.setClientBranch(getValue(map, "agencia"));
			client.setClientMCI(getValue(map, "mci"));
			client.setClientName(getValue(map, "nomeCliente"));
			client.setContractNumber(getValue(map, "conta"));
			client.setHolder(getValue(map, "titularidade"));
			client.setEAccountSegment(getValue(map, "segmento"));

			if (map.hasKey("imagemCliente")) {
				client.setClientPicture(map.getString("imagemCliente"));
			}

			if (map.hasKey("password")) {
				client.setPassword(map.getString("password"));
			}

			// This runs after the password key is read, so when both keys are present the password
			// field ends up holding the biometryKey value and hasBiometry is set.
			if (map.hasKey("biometryKey")) {
				client.setHasBiometry(Boolean.TRUE);
				client.setPassword(map.getString("biometryKey"));

			}

			if (map.hasKey("mciPJ")) {
				client.setClientPJMCI(map.getString("mciPJ"));
			}

		}

		return client;
	}

	/**
	 * Values are inserted in the order of the keys array, so the map iterates in that order. Each
	 * value is read with getString. A missing key, a non-string value or a keys array that cannot
	 * be parsed makes the whole result null, not a partial map.
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, String> convertToLinkedHashMap(ReadableMap values, ReadableArray keys) {

		LinkedHashMap<String, String> requestParams = null;

		try {
			String key;

			requestParams = new LinkedHashMap<>();
			List<String> jsonKeys = convertReadableArrayToListOfString(keys);

			for (int i = 0; i < jsonKeys.size(); i++) {
				key = jsonKeys.get(i);
				requestParams.put(key, values.getString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestParams = null;
		}

		return requestParams;
	}

	/**
	 * Converts the array to org.json, then binds each element's JSON text to TClass. Every
	 * remaining element must be an object: a scalar element makes optJSONObject return null, its
	 * toString call throws, and the whole list becomes null, as it does for any binding error.
	 */
	public static <T> List<T> convertToTypeListWithAnnotations(ReadableArray map, Class<T> TClass) {

		T t = null;
		List<T> list = null;

		try {

			ObjectMapper jsonParser = new ObjectMapper();
			jsonParser.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

			JSONArray jsonObject = convertArrayToJson(map);

			list = new ArrayList<>();

			for (int i = 0; i < jsonObject.length(); i++) {
				t = jsonParser.readValue(jsonObject.optJSONObject(i).toString(), TClass);
				list.add(t);
			}

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * Path for a single map: ReadableMap to JSONObject, then to JSON text, then to TClass. On any
	 * failure the stack trace is printed and null is returned.
	 */
	public static <T> T convertToTypeWithAnnotations(ReadableMap map, Class<T> TClass) {

		T t = null;

		try {

			ObjectMapper jsonParser = new ObjectMapper();
			jsonParser.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

			JSONObject jsonObject = ReactNativeUtils.convertMapToJson(map);

			t = jsonParser.readValue(jsonObject.toString(), TClass);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * Only String entries of bParams become request parameters, as convertReadableMapToMap filters
	 * them, and a null bParams gives no parameters.
	 */
	public static ServerRequest createAServerRequest(Context context, String url, ReadableMap bParams) {
		Map<String, String> parameters = ReactNativeUtils.convertReadableMapToMap(bParams);

		return ServerRequest.createAServerRequest().requestingOn(url).addingAllParameters(parameters).withinContext(context);
	}

	/**
	 * Tag used by this class's log calls.
	 */
	public static String getName() {
		return "ReactNativeUtils";
	}

	/**
	 * Returns a string value unchanged. If getString throws, it falls back to getInt, so a number
	 * 1234 comes back as "1234". Returns null when the key is absent.
	 */
	public static String getValue(ReadableMap map, String key) {

		String value = null;

		if (map.hasKey(key)) {
			try{
				value = map.getString(key);
			}catch(Exception e){
				int intValue = map.getInt(key);
				value = String.valueOf(intValue);
			}
		}

		return value;
	}
}
