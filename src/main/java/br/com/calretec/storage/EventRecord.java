/*
 * Holds one event's type, timestamp and CellRecord so Gson can serialize them under the short JSON
 * names t, ts and i.
 */
package br.com.calretec.storage;

import com.google.gson.annotations.SerializedName;

public class EventRecord {
    @SerializedName("t")
    private String type;
    @SerializedName("ts")
    private long timestamp;
    @SerializedName("i")
    private CellRecord info;

    public EventRecord(String type, long timestamp, CellRecord info) {
        this.type = type;
        this.timestamp = timestamp;
        this.info = info;
    }
}
