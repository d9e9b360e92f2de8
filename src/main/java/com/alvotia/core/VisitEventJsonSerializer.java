/*
 * Turns cached activity entries into JSON for the server. toJsonCollection writes the base set
 * and, if present, the added set as arrays of per-entry objects. toJson builds each object from
 * DeviceEvent2, then adds a device-info object, a user object and an elapsed time read from the
 * clock. Any JSONException is rethrown as SerializationException with the cause attached.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitEventJsonSerializer {

    public static JSONObject toJsonCollection(DeviceInfoSource resultProvider, @NonNull ObjectSetPair objectSet) throws SerializationException {
        try {
            JSONObject result = new JSONObject();
            addEventArray(Keys.KEY_FIRST, result, resultProvider, objectSet.getBaseSet());
            Set<CacheEntry> additions = objectSet.getAddedSet();
            // The base array is always written, even when empty; the second array is left out for
            // a null or empty added set.
            if (additions != null && !additions.isEmpty()) {
                addEventArray(Keys.KEY_SECOND, result, resultProvider, additions);
            }
            return result;
        } catch (JSONException e) {
            throw new SerializationException("VisitEvent Collection server serialization has failed", e);
        }
    }

    public static JSONObject toJson(DeviceInfoSource resultProvider, @NonNull CacheEntry activity) throws SerializationException {
        try {
            JSONObject result = new DeviceEvent2(activity).toJson();
            // getResult is called for every entry, so a collection of n entries asks the provider
            // n times.
            DeviceInfo deviceInfo = resultProvider.getResult();
            Clock timeStamp = ServiceLocator.getLoggerModule();
            addDeviceInfo(deviceInfo, activity, result);
            addUserInfo(deviceInfo, result);
            result.put(KeyConstants4.keyFive, timeStamp.getElapsed());
            return result;
        } catch (JSONException e) {
            throw new SerializationException("VisitEvent server serialization has failed", e);
        }
    }

    private static void addDeviceInfo(DeviceInfo deviceInfo, CacheEntry activity, JSONObject result) throws JSONException {
        JSONObject info1 = new JSONObject();
        info1.put(StringKeys4.lookupKey17, deviceInfo.getTimezone());
        info1.put(StringKeys4.lookupKey03, deviceInfo.getBatteryStatus());
        info1.put(StringKeys4.lookupKey18, deviceInfo.getOsVersion());
        info1.put(StringKeys4.lookupKey20, deviceInfo.getRooted());
        info1.put(StringKeys4.lookupKey05, deviceInfo.getCarrier());
        info1.put(StringKeys4.lookupKey06, deviceInfo.getSdkVersion());
        info1.put(StringKeys4.lookupKey07, deviceInfo.getBrand());
        info1.put(StringKeys4.lookupKey15, deviceInfo.getModel());
        // putOpt leaves the key out when the priority is null.
        info1.putOpt(KeyConstants4.keySix, activity.getPriority());
        result.put(KeyConstants4.keyThree, info1);
    }

    private static void addUserInfo(DeviceInfo deviceInfo, JSONObject result) throws JSONException {
        JSONObject user = new JSONObject();
        // The user object carries the session id and SIM operator from the same DeviceInfo as the
        // device block.
        user.put(KeyConstants4.keyOne, deviceInfo.getSessionId());
        user.put(KeyConstants4.keyFour, deviceInfo.getSimOperator());
        result.put(KeyConstants4.keyTwo, user);
    }

    /**
     * Each element goes through toJson, so a SerializationException for one entry aborts the whole
     * array and nothing is put under the key.
     */
    private static void addEventArray(String key, @NonNull JSONObject juice, DeviceInfoSource resultProvider, Set<CacheEntry> set) throws SerializationException, JSONException {
        JSONArray jsonArray = new JSONArray();
        for (CacheEntry activity : set) {
            jsonArray.put(toJson(resultProvider, activity));
        }

        juice.put(key, jsonArray);
    }
}
