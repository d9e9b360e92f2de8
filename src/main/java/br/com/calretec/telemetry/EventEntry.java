/*
 * One counter value in an EventBatch, serialized by Gson under the names "ct" and "cd". The count
 * is 0 until setCount is called.
 */
package br.com.calretec.telemetry;

import com.google.gson.annotations.SerializedName;

public class EventEntry {
    @SerializedName("ct")
    private String type;
    @SerializedName("cd")
    private long count;

    public EventEntry(String counter) {
        this.type = counter;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
