package com.alvotia.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ScanResultBatch {

    private long timestamp;
    private Collection<ScanResultInfo> events;

    public ScanResultBatch(Collection<ScanResultInfo> events, long timestamp) {
        this.timestamp = timestamp;
        this.events = events;
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> result = new HashMap<>();
        ArrayList<Map<String, Serializable>> data = new ArrayList<>(events.size());
        for (ScanResultInfo event : events) {
            if (event != null)
                data.add(new ScanResultSnapshot(event).toMap());
        }
        result.put(Keys4.timestampKey, timestamp);
        result.put(Keys4.dataKey, data);
        return result;
    }
}
