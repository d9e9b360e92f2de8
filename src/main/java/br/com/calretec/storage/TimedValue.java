/*
 * Pairs a string, read and written through getKey and setKey, with a long time; both start unset.
 */
package br.com.calretec.storage;

public class TimedValue {
    private String value;
    private long time;

    public String getKey() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setKey(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }
}
