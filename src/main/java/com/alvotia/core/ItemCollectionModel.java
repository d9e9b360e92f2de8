package com.alvotia.core;

import java.util.Map;
import java.util.HashMap;
import java.io.Serializable;
import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * JSON form of a batch of cell towers with the time it was collected.
 */
public class ItemCollectionModel implements JsonSerializable {
    public Vector<CellInfo2> items;
    public long timestamp;

    public ItemCollectionModel() {
    }

    public ItemCollectionModel(@NonNull CellTowerBatch batch) {
        items = new Vector<>();
        if (batch.getEvents() != null) {
            for (CellTower tower : batch.getEvents()) {
                if (tower != null) {
                    items.add(new CellInfo2(tower));
                }
            }
        }
        timestamp = batch.getTimestamp();
    }

    public ItemCollectionModel(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public CellTowerBatch toPojo() {
        List<CellTower> towers = new ArrayList<>();
        if (items != null) {
            for (CellInfo2 item : items) {
                towers.add(item.toProto());
            }
        }
        return new CellTowerBatch(towers, timestamp);
    }

    /**
     * Map form for event payloads, with the same keys as the JSON form.
     */
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        map.put(VisitJsonCodec.timestampKey, timestamp);
        if (items != null) {
            ArrayList<Map<String, Serializable>> cells = new ArrayList<>(items.size());
            for (CellInfo2 item : items) {
                if (item != null) {
                    cells.add(item.toMap());
                }
            }
            map.put(VisitJsonCodec.visitsKey, cells);
        }
        return map;
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return VisitJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        VisitJsonCodec.fromJson(this, json);
    }
}
