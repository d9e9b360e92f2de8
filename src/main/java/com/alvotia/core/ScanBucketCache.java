/*
 * Sorts cache entries into numbered buckets and bounds how many of them are kept. bucketByKey
 * records which bucket each entry's key sits in, buckets holds the entry lists, and evictionQueue
 * orders entries for dropping once the queue grows past capacity. Only addToBucket and
 * addAllToBucket put entries into the queue; moves change the bucket and the map but leave the
 * queue as it is. The listener is told when entries go from bucket 1 or 2 into bucket 3.
 */
package com.alvotia.core;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class ScanBucketCache {
    /**
     * Stays null until setEvictionListener is called; isNotifyTransition checks for null, so moves
     * work without a listener.
     */
    private EvictionListener listener;

    /**
     * Upper bound on the queue size, checked after each enqueue.
     */
    @VisibleForTesting public int capacity;

    /**
     * Key to bucket index; an entry's key should appear here only while the entry sits in that
     * bucket's list.
     */
    @VisibleForTesting public Map<EntryKey, Integer> bucketByKey;

    /**
     * Lists are created on first access by getBucket, and callers receive the stored list itself.
     */
    @VisibleForTesting public SparseArray<List<CacheEntry>> buckets;

    /**
     * Ordered by ActivityComparator; the head is the first entry evictOverflow removes.
     */
    @VisibleForTesting public PriorityQueue<CacheEntry> evictionQueue;

    public ScanBucketCache(int capacity) {
        this.capacity = capacity;
        bucketByKey = new HashMap<>();
        buckets = new SparseArray<>();
        evictionQueue = new PriorityQueue<>(10, new ActivityComparator());
    }

    /**
     * Takes entries whose category is "active_localization" out of buckets 1 and 2 and removes
     * them from the map and queue too rather than moving them; for example, two such entries in
     * bucket 1 and one in bucket 2 give 3.
     */
    public int collectActiveLocalizations() {
        List<CacheEntry> bucketOne = getBucket(1);
        List<CacheEntry> bucketTwo = getBucket(2);
        List<CacheEntry> toMove = new ArrayList<>();

        for (CacheEntry entry : bucketOne) {
            if ("active_localization".equals(entry.getCategory())) {
                toMove.add(entry);
            }
        }
        for (CacheEntry entry : bucketTwo) {
            if ("active_localization".equals(entry.getCategory())) {
                toMove.add(entry);
            }
        }

        // Both buckets get the whole list; removeAll ignores entries that are not in the bucket,
        // and the map and queue removals for them find nothing.
        if (!toMove.isEmpty()) {
            removeFromBucket(1, toMove);
            removeFromBucket(2, toMove);
        }

        return toMove.size();
    }

    /**
     * Smallest bucket index any key currently sits in; for keys in buckets 2 and 4 this is 2, and
     * an empty map gives 0.
     */
    public int minBucketValue() {
        return bucketByKey.isEmpty() ? 0 : Collections.min(bucketByKey.values());
    }

    /**
     * Gives every entry in bucket 1 the new duration and source and then moves them all at once;
     * the count is taken before the move, since moveBucket empties bucket 1.
     */
    public int promoteBucketOne(DeviceSession snapshot, long duration) {
        List<CacheEntry> promoted = getBucket(1);
        int count = promoted.size();
        if (count == 0) return count;

        for (CacheEntry entry : promoted) {
            entry.adjustDuration(duration);
            entry.setSource(snapshot);
        }
        // A snapshot with no signal sends the entries to bucket 3, which fires the listener once
        // for each; for three entries and a null signal it returns 3 after three calls.
        moveBucket(1, snapshot.getSignal() != null ? 2 : 3);

        return count;
    }

    /**
     * Reads bucket 4 with buckets.get rather than getBucket, so asking for keys never creates an
     * empty bucket.
     */
    @NonNull
    public List<EntryKey> getCachedKeys() {
        List<CacheEntry> activityEvents = buckets.get(4);
        List<EntryKey> keys = new ArrayList<>();
        if (activityEvents == null) {
            return keys;
        }

        for (CacheEntry scanEvent : activityEvents) {
            keys.add(EntryKey.from(scanEvent));
        }

        return keys;
    }

    /**
     * Stores the new list before returning it, so adding to the returned list changes the cache.
     */
    @NonNull
    public List<CacheEntry> getBucket(int bucketIndex) {
        List<CacheEntry> bucket = buckets.get(bucketIndex);

        if (bucket == null) {
            bucket = new ArrayList<CacheEntry>();
            buckets.put(bucketIndex, bucket);
        }

        return bucket;
    }

    /**
     * Empties the map, the buckets and the queue but keeps the listener and capacity.
     */
    public void clear() {
        bucketByKey.clear();
        buckets.clear();
        evictionQueue.clear();
    }

    /**
     * Removes from bucket 4, the map and the queue each entry whose key appears in collectedKeys;
     * entries whose keys are absent stay.
     */
    public void retainKeys(List<EntryKey> collectedKeys) {
        List<CacheEntry> cachedEvents = getBucket(4);
        List<CacheEntry> toRemove = new ArrayList<>();

        for (CacheEntry activityEvent : cachedEvents) {
            if (collectedKeys.contains(EntryKey.from(activityEvent))) {
                toRemove.add(activityEvent);
            }
        }

        removeFromBucket(4, toRemove);
    }

    /**
     * Returns the bucket 4 entries whose keys appear in the given list, without changing the
     * cache; with no bucket 4 yet it returns an empty list.
     */
    @NonNull
    public List<CacheEntry> getCachedMatching(List<EntryKey> collectedScanIds) {
        List<CacheEntry> activities = buckets.get(4);
        if (activities == null) {
            return new ArrayList<>();
        }

        List<CacheEntry> matches = new ArrayList<>();

        for (CacheEntry activityEvent : activities) {
            if (collectedScanIds.contains(EntryKey.from(activityEvent))) {
                matches.add(activityEvent);
            }
        }

        return matches;
    }

    /**
     * Drops each entry's key and queue place before clearing the list, so no map entry is left
     * pointing at this bucket.
     */
    public void clearBucket(int bucketIndex) {
        List<CacheEntry> activities = getBucket(bucketIndex);

        for (CacheEntry activityEvent : activities) {
            bucketByKey.remove(EntryKey.from(activityEvent));
            removeFromQueue(activityEvent);
        }

        activities.clear();
    }

    /**
     * Only takes the entry out of the map, the given bucket and the queue; nothing here adds it
     * back.
     */
    public void reinsert(int bucketIndex, CacheEntry activityEvent) {
        bucketByKey.remove(EntryKey.from(activityEvent));
        removeFromList(activityEvent, getBucket(bucketIndex));
        removeFromQueue(activityEvent);
    }

    /**
     * Moves a whole bucket, updating the map for each entry and notifying for a move from 1 or 2
     * into 3; queue order stays as it was.
     */
    public void moveBucket(int fromIndex, int toIndex) {
        List<CacheEntry> fromList = getBucket(fromIndex);
        List<CacheEntry> toList = getBucket(toIndex);

        // Copies the entries before clearing the source list, since the clear at the end would
        // otherwise lose them.
        toList.addAll(fromList);

        for (CacheEntry activityEvent : fromList) {
            EntryKey key = EntryKey.from(activityEvent);
            bucketByKey.put(key, toIndex);
            if (isNotifyTransition(fromIndex, toIndex)) {
                listener.onEvicted(activityEvent);
            }
        }
        fromList.clear();
    }

    /**
     * Removes the entries from the list by equality, then clears their keys and queue places even
     * when they were not in this bucket.
     */
    public void removeFromBucket(int bucketIndex, List<CacheEntry> activityEvents) {
        List<CacheEntry> bucket = getBucket(bucketIndex);
        bucket.removeAll(activityEvents);

        for (CacheEntry activityEvent : activityEvents) {
            EntryKey key = EntryKey.from(activityEvent);
            bucketByKey.remove(key);
            removeFromQueue(activityEvent);
        }
    }

    /**
     * A key that is already stored is moved from its recorded bucket without being queued again,
     * so only new keys can trigger eviction.
     */
    public void addToBucket(int targetBucket, CacheEntry activityEvent) {
        EntryKey key = EntryKey.from(activityEvent);
        Integer previous = bucketByKey.get(key);

        if (previous != null) {
            moveEntry(activityEvent, previous, targetBucket);
        } else {
            bucketByKey.put(key, targetBucket);
            getBucket(targetBucket).add(activityEvent);
            List<CacheEntry> adding = Collections.singletonList(activityEvent);
            enqueueAll(adding);
        }
    }


    // The listener only hears about entries moving from bucket 1 or 2 into bucket 3.
    private boolean isNotifyTransition(int fromBucket, int toBucket) {
        if (listener != null
                && (fromBucket == 2 || fromBucket == 1)
                && toBucket == 3) {
            return true;
        }
        return false;
    }

    /**
     * Does not check for keys that are already stored: their map entry is overwritten and they are
     * queued again, and the capacity check runs once after the whole batch.
     */
    public void addAllToBucket(int bucketIndex, @NonNull List<CacheEntry> activityEvents) {
        getBucket(bucketIndex).addAll(activityEvents);

        for (CacheEntry activityEvent : activityEvents) {
            EntryKey key = EntryKey.from(activityEvent);
            bucketByKey.put(key, bucketIndex);
        }
        enqueueAll(activityEvents);
    }

    public void setEvictionListener(EvictionListener listener) {
        this.listener = listener;
    }

    // Falls back to removing the first queued entry with the same key.
    private void removeFromQueue(CacheEntry activityEvent) {
        // A null argument leaves the priority queue unchanged, so when no entry shares the key
        // this fallback removes nothing.
        if (!evictionQueue.remove(activityEvent)) {
            final EntryKey key = EntryKey.from(activityEvent);
            CacheEntry toRemove = null;

            for (CacheEntry activity : evictionQueue) {
                final EntryKey eventKey = EntryKey.from(activity);
                if (key.equals(eventKey)) {
                    toRemove = activity;
                    break;
                }
            }

            evictionQueue.remove(toRemove);
        }
    }

    /**
     * Updates the map first and calls the listener before the lists change, so during onEvicted
     * the entry is still in the source list.
     */
    public void moveEntry(CacheEntry activityEvent, int fromIndex, int toIndex) {
        EntryKey key = EntryKey.from(activityEvent);
        bucketByKey.put(key, toIndex);
        List<CacheEntry> fromList = getBucket(fromIndex);
        List<CacheEntry> toList = getBucket(toIndex);
        if (isNotifyTransition(fromIndex, toIndex)) {
            listener.onEvicted(activityEvent);
        }
        removeFromList(activityEvent, fromList);
        toList.add(activityEvent);
    }

    /**
     * Rebuilds the source with the address only when the source, its signal and the address are
     * all non-null; the move from 2 to 3 happens in every case and fires the listener if one is
     * set.
     */
    public void updateLocalization(CacheEntry activityEvent, AddressInfo address) {
        DeviceSession source = activityEvent.getSource();

        if (source != null) {
            Verdict signal = source.getSignal();
            if (signal != null && address != null) {
                Verdict newSignal = signal.toBuilder().setAddress(address).build();
                activityEvent.setSource(source.toBuilder().setSignal(newSignal).build());
            }
        }
        moveEntry(activityEvent, 2, 3);
    }

    // Falls back to removing the first list entry with the same key.
    private void removeFromList(CacheEntry activityEvent, List<CacheEntry> list) {
        // List.remove uses equals, so an entry that differs but has the same key is found only
        // through this fallback.
        if (!list.remove(activityEvent)) {
            final EntryKey key = EntryKey.from(activityEvent);
            CacheEntry toRemove = null;

            for (CacheEntry activity : list) {
                final EntryKey eventKey = EntryKey.from(activity);
                if (key.equals(eventKey)) {
                    toRemove = activity;
                    break;
                }
            }

            list.remove(toRemove);
        }
    }

    /**
     * With capacity 2 and two entries already queued, adding one more gives size 3, and
     * evictOverflow then removes the head.
     */
    private void enqueueAll(List<CacheEntry> eventsToAdd) {
        evictionQueue.addAll(eventsToAdd);

        if (evictionQueue.size() > capacity) {
            evictOverflow();
        }
    }

    /**
     * Only the given entries move, removed from the source list by equality, and the map is set to
     * the target even for entries that were not in the source.
     */
    public void moveAll(List<CacheEntry> activityEvents, int fromIndex, int toIndex) {
        List<CacheEntry> fromList = getBucket(fromIndex);
        List<CacheEntry> toList = getBucket(toIndex);

        toList.addAll(activityEvents);
        fromList.removeAll(activityEvents);

        for (CacheEntry activityEvent : activityEvents) {
            EntryKey key = EntryKey.from(activityEvent);
            bucketByKey.put(key, toIndex);
            if (isNotifyTransition(fromIndex, toIndex)) {
                listener.onEvicted(activityEvent);
            }
        }
    }

    // Drops entries from the head of the queue until it fits the capacity again.
    private void evictOverflow() {
        // An evicted entry whose key has no map entry is dropped from the queue only, since there
        // is no bucket to search.
        while (evictionQueue.size() > this.capacity) {
            CacheEntry earliest = evictionQueue.poll();
            if (earliest != null) {
                final EntryKey key = EntryKey.from(earliest);
                Integer bucketIndex = bucketByKey.remove(key);
                if (bucketIndex != null) {
                    removeFromList(earliest, getBucket(bucketIndex));
                }
            }
        }
    }

    /**
     * Capacity and listener are not compared; the buckets and the queue are compared through
     * MapUtils and QueueComparator.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanBucketCache that = (ScanBucketCache) o;

        if (bucketByKey != null ? !bucketByKey.equals(that.bucketByKey) : that.bucketByKey != null)
            return false;
        return MapUtils.sparseArraysEqual(buckets, that.buckets)
                && QueueComparator.queuesEqual(evictionQueue, that.evictionQueue);
    }

    @Override
    public int hashCode() {
        int result = evictionQueue != null ? evictionQueue.hashCode() : 0;
        result = 31 * result + (bucketByKey != null ? bucketByKey.hashCode() : 0);
        result = 31 * result + (buckets != null ? buckets.hashCode() : 0);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Called from moveBucket, moveEntry and moveAll; the entry stays in bucket 3 after the call.
     */
    public interface EvictionListener {

        void onEvicted(CacheEntry evicted);
    }
}
