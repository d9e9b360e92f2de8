/*
 * Turns a batch of device snapshots into a map that holds, under a single key, a list with one map
 * per snapshot.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ItemsSerializer {
    private final Collection<DeviceSnapshot> items;

    /**
     * Keeps the collection returned by getEvents; its snapshots are read only when toMap runs.
     */
    public ItemsSerializer(@NonNull EventBatch batch) {
        this.items = batch.getEvents();
    }

    public Map<String, Serializable> toMap() {
        HashMap<String, Serializable> map = new HashMap<>();
        ArrayList serialized = new ArrayList<>(items.size());
        // Null snapshots are skipped, so the list can be shorter than the batch.
        for (DeviceSnapshot sample : items) {
            if(sample != null) {
                serialized.add(new DeviceSnapshotPayload(sample).toMap());
            }
        }
        map.put(StringConstants6.VALUE, serialized);
        return map;
    }
}
