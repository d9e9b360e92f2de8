package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Turns activity records into serialisable maps for upload.
 */
public class EventPayloadBuilder {

    public static Map<String, Serializable> buildEventsMap(@NonNull DeviceInfo deviceInfo, @NonNull ObjectSetPair objectSetPair) {
        final Map<String, Serializable> eventMap = new HashMap<>();
        final ArrayList<Map<String, Serializable>> events = new ArrayList<>();

        // Base records are flagged false and added records true. Base records always come first in
        // the list.
        for (CacheEntry event : objectSetPair.getBaseSet()) {
            events.add(buildEventMapWithFlag(deviceInfo, event, false));
        }

        Set<CacheEntry> addedSet = objectSetPair.getAddedSet();
        // A null or empty added set just contributes nothing.
        if (addedSet != null && !addedSet.isEmpty()) {
            for (CacheEntry event : addedSet) {
                events.add(buildEventMapWithFlag(deviceInfo, event, true));
            }
        }

        eventMap.put(Keys.KEY_THIRD, events);
        return eventMap;
    }

    /**
     * Same as the flagged map, but with the removed-marker key dropped.
     */
    public static Map<String, Serializable> buildEventMap(@NonNull DeviceInfo deviceInfo, @NonNull CacheEntry event) {
        Map<String, Serializable> eventMap = new HashMap<>(buildEventMapWithFlag(deviceInfo, event, true));
        eventMap.remove(StringConstants8.REMOVED_KEY);
        return eventMap;
    }

    /**
     * Later puts overwrite keys from the event's own map. The device fields are written before the
     * event fields.
     */
    public static Map<String, Serializable> buildEventMapWithFlag(@NonNull DeviceInfo deviceInfo, @NonNull CacheEntry event, Boolean isAdded) {
        DeviceEvent2 deviceEvent = new DeviceEvent2(event);
        Clock timeWindow = ServiceLocator.getLoggerModule();
        HashMap<String, Serializable> eventMap = new HashMap<>(deviceEvent.toMap());
        eventMap.put(KeyConstants4.keyFive, timeWindow.getElapsed());
        eventMap.put(KeyConstants4.keyNine, event.getTimestamp());
        // The flag is stored only when non-null, so a null isAdded leaves the key absent.
        MapUtils.putIfNotNull(eventMap, KeyConstants4.keySeven, isAdded);
        MapUtils.putIfNotNull(eventMap, KeyConstants4.keyEight, event.getLabel());
        putDeviceFields(deviceInfo, eventMap);
        putEventFields(deviceInfo, event, eventMap);
        return eventMap;
    }

    private static void putEventFields(DeviceInfo deviceInfo, CacheEntry event, HashMap<String, Serializable> eventMap) {
        MapUtils.putIfNotNull(eventMap, StringKeys4.lookupKey18, deviceInfo.getOsVersion());
        MapUtils.putIfNotNull(eventMap, StringKeys4.lookupKey20, deviceInfo.getRooted());
        MapUtils.putIfNotNull(eventMap, StringKeys4.lookupKey05, deviceInfo.getCarrier());
        MapUtils.putIfNotNull(eventMap, StringKeys4.lookupKey07, deviceInfo.getBrand());
        MapUtils.putIfNotNull(eventMap, StringKeys4.lookupKey15, deviceInfo.getModel());
        eventMap.put(KeyConstants4.keySix, event.getPriority());
    }

    private static void putDeviceFields(DeviceInfo deviceInfo, HashMap<String, Serializable> eventMap) {
        MapUtils.putIfNotNull(eventMap, KeyConstants4.keyOne, deviceInfo.getSessionId());
        MapUtils.putIfNotNull(eventMap, StringKeys4.lookupKey04, deviceInfo.getSimOperator());
    }
}
