package com.alvotia.core;

public class SeenRecord implements Marker2 {
    private String label;
    private long firstSeen;
    private long lastSeen;

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public SeenRecord(String label, long firstSeen, long lastSeen) {
        this.label = label;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SeenRecord scan = (SeenRecord) o;

        if (firstSeen != scan.firstSeen)
            return false;
        if (lastSeen != scan.lastSeen)
            return false;
        return label.equals(scan.label);
    }

    @Override
    public int hashCode() {
        int result = label.hashCode();
        result = 31 * result + (int) (firstSeen ^ (firstSeen >>> 32));
        result = 31 * result + (int) (lastSeen ^ (lastSeen >>> 32));
        return result;
    }

    public long getFirstSeen() {
        return firstSeen;
    }
}
