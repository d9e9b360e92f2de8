/*
 * Pairs a collection of CellTower entries with one timestamp and gives value equality over both
 * fields. The constructor stores the collection reference as passed, so later changes to that
 * collection show through getEvents, equals and hashCode.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collection;

public class CellTowerBatch {
    private final Collection<CellTower> events;
    private final long timestamp;

    public CellTowerBatch(Collection<CellTower> events2, long timestamp2) {
        this.events = events2;
        this.timestamp = timestamp2;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CellTowerBatch pw = (CellTowerBatch) o;
        if (this.timestamp != pw.timestamp) {
            return false;
        }
        Collection<CellTower> collection = this.events;
        Collection<CellTower> collection2 = pw.events;
        // Null events on both sides count as equal, while a null on only one side is unequal.
        if (collection != null) {
            return collection.equals(collection2);
        }
        if (collection2 == null) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        Collection<CellTower> collection = this.events;
        int result = collection != null ? collection.hashCode() : 0;
        long j = this.timestamp;
        // Uses the usual 31-based combination, folding the long into an int by XORing its high and
        // low halves; for example, timestamp 2^32+1 folds to 0.
        return (result * 31) + ((int) (j ^ (j >>> 32)));
    }

    public Collection<CellTower> getEvents() {
        return this.events;
    }

    @NonNull
    public String toString() {
        // Returns Object's class-name-and-hash form, so no field values appear in the text.
        return super.toString();
    }
}
