/*
 * Collects EventEntry items into the report's extra map. The first addEntry creates the list and
 * places it in a new map, and later entries go into that same list, so serialization sees every
 * entry. elapsedTime is transient and is not serialized.
 */
package br.com.calretec.telemetry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventBatch extends TelemetryReport {

    private transient long elapsedTime;

    public long getElapsedTime() {
        return elapsedTime;
    }

    private transient List<EventEntry> entries;

    public void addEntry(EventEntry entry) {
        if (entries == null) {
            entries = new ArrayList<>();
            HashMap<String, Object> map = new HashMap<>();

            map.put("", entries);
            setExtra(map);
        }

        entries.add(entry);
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
