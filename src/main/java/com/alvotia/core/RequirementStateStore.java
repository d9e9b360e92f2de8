/*
 * Keeps a map from each category's identifier to a PolicyConfig with two status slots, min and
 * max, and writes the whole map to SendingStatusStore after each public change, with clear using
 * clearStatus instead. A slot value of 2 marks an entry as blocked, while 1 or 3 in both slots
 * marks it valid, and the valid, expired and removal queries share that test. New entries start
 * with min 0 and max at the current status.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tracks a pair of status values per category and persists the entries in a {@link
 * SendingStatusStore} instance after every change.
 */
public class RequirementStateStore {
    private final Integer initialStatus;
    private Integer currentStatus;
    @VisibleForTesting public SendingStatusStore storage;
    @VisibleForTesting public HashMap<String, PolicyConfig> entries;

    private boolean hasBlockedStatus(@NonNull final PolicyConfig entry) {
        // One slot holding 2 is enough: min 2 with max 0 counts as blocked.
        return ((entry.getMinValue() == 2)
                || (entry.getMaxValue() == 2));
    }

    private boolean isValid(@NonNull final PolicyConfig entry) {
        // Both slots must hold 1 or 3: min 1 with max 3 is valid, while min 1 with max 0 is
        // neither valid nor blocked.
        return ((entry.getMinValue() == 1
                        || entry.getMinValue() == 3)
                && (entry.getMaxValue() == 1
                        || entry.getMaxValue() == 3));
    }

    public RequirementStateStore(@NonNull final SendingStatusStore storage) {
        this.storage = storage;
        this.initialStatus = 0;
        this.currentStatus = initialStatus;
        // A null result from loadStatus yields an empty map, so a store with nothing saved starts
        // with no entries.
        this.entries = storage.loadStatus() != null ? storage.loadStatus() : new HashMap<>();
    }

    // Slot 0 updates the max value, slot 1 the min value.
    private void updateSingle(
            @NonNull final EntryKey category, final int targetMin, final int targetMax) {
        // The second argument is the value written and the third picks the slot; other slot
        // numbers store an unchanged copy. Unknown categories are skipped, and nothing is saved
        // here, so each caller saves afterwards.
        final String key = category.toIdentifier();
        final PolicyConfig existing = entries.get(key);

        if (existing != null) {
            final PolicyConfig.PolicyConfigBuilder updated = existing.toBuilder();

            if (targetMax == 0) {
                updated.setMaxValue(targetMin);
            } else if (targetMax == 1) {
                updated.setMinValue(targetMin);
            }

            // Replacing the value of an existing key is not a structural change to the HashMap,
            // which is what lets updateStatus call this while iterating entries.values().
            entries.put(key, updated.build());
        }
    }

    public void replaceStatus(final int oldStatus, final int newStatus) {
        // Iterates a copy of the keys and checks each slot on its own: min 2 and max 2 with
        // replaceStatus(2, 1) become min 1 and max 1, which then counts as valid.
        for (final String key : new ArrayList<>(entries.keySet())) {
            final PolicyConfig entry = entries.get(key);

            if (entry != null) {
                final PolicyConfig.PolicyConfigBuilder updated = entry.toBuilder();

                if (entry.getMaxValue() == oldStatus) {
                    updated.setMaxValue(newStatus);
                }

                if (entry.getMinValue() == oldStatus) {
                    updated.setMinValue(newStatus);
                }

                entries.put(key, updated.build());
            }
        }

        storage.saveStatus(entries);
    }

    public List<EntryKey> getValidItems() {
        final List<EntryKey> valids = new ArrayList<>();

        for (final PolicyConfig status : entries.values()) {
            if (status != null && isValid(status)) {
                valids.add(status.getCategory());
            }
        }

        return valids;
    }

    public boolean hasBlockedItems() {
        // Returns at the first blocked entry; an empty map gives false.
        for (final PolicyConfig status : entries.values()) {
            if (status != null && hasBlockedStatus(status)) {
                return true;
            }
        }

        return false;
    }

    /** Sets the given status in the given slot for every entry. */
    public void updateStatus(final int newStatus, final int slot) {
        for (final PolicyConfig status : entries.values()) {
            updateSingle(status.getCategory(), newStatus, slot);
        }

        storage.saveStatus(entries);
    }

    public void add(final EntryKey category) {
        if (category == null) {
            return;
        }

        // Overwrites any entry with the same identifier, resetting min to 0 and max to the current
        // status.
        final PolicyConfig status =
                new PolicyConfig.PolicyConfigBuilder()
                        .setCategory(category)
                        .setMinValue(initialStatus)
                        .setMaxValue(currentStatus)
                        .build();

        entries.put(category.toIdentifier(), status);
        storage.saveStatus(entries);
    }

    public void remove(final EntryKey category) {
        if (category == null) {
            return;
        }

        entries.remove(category.toIdentifier());
        storage.saveStatus(entries);
    }

    /** Keeps only the entries of the given categories; clears everything if none are given. */
    public void retainOnly(final List<EntryKey> categories) {
        if (categories == null || categories.isEmpty()) {
            this.clear();
            return;
        }

        // The loop runs over a copy of the values so entries can be removed during it; membership
        // is decided by EntryKey.equals through List.contains.
        final ArrayList<PolicyConfig> copy = new ArrayList<>(entries.values());
        for (final PolicyConfig status : copy) {
            final EntryKey category = status.getCategory();

            if (!categories.contains(category)) {
                entries.remove(category.toIdentifier());
            }
        }

        storage.saveStatus(entries);
    }

    public void addAll(final List<CacheEntry> tasks) {
        if (tasks == null) {
            return;
        }

        // Tasks that map to the same identifier overwrite one another, the last one winning; the
        // map is saved once after the loop.
        for (final CacheEntry task : tasks) {
            final EntryKey category = EntryKey.from(task);
            final PolicyConfig status =
                    new PolicyConfig.PolicyConfigBuilder()
                            .setCategory(category)
                            .setMinValue(initialStatus)
                            .setMaxValue(currentStatus)
                            .build();

            entries.put(category.toIdentifier(), status);
        }

        storage.saveStatus(entries);
    }

    /**
     * Passes min as the value and max as the slot, so updateAll(tasks, 2, 0) sets the max slot of
     * each known task's entry to 2; tasks without an entry are skipped.
     */
    public void updateAll(@NonNull final List<CacheEntry> tasks, final int min, final int max) {
        for (final CacheEntry task : tasks) {
            final EntryKey category = EntryKey.from(task);
            updateSingle(category, min, max);
        }

        storage.saveStatus(entries);
    }

    /** Clears all entries and the persisted state. */
    public void clear() {
        entries.clear();
        storage.clearStatus();
    }

    /** Returns whether the category has no entry or a valid one. */
    public boolean isExpired(final EntryKey category) {
        final PolicyConfig status = entries.get(category.toIdentifier());

        return status == null || isValid(status);
    }

    public void removeExpired() {
        // Removes each entry that passes the valid test, working from the list built by
        // getValidItems so the map is not changed while its values are iterated.
        for (final EntryKey category : this.getValidItems()) {
            entries.remove(category.toIdentifier());
        }

        storage.saveStatus(entries);
    }

    public List<EntryKey> getItemsByStatus(final int targetStatus) {
        final List<EntryKey> results = new ArrayList<>();

        for (final PolicyConfig policyConfig : entries.values()) {
            if (policyConfig == null) {
                continue;
            }

            // Target 0 selects entries whose max slot is 2 and target 1 those whose min slot is 2,
            // matching the slot numbering in updateSingle; any other target returns an empty list.
            if ((targetStatus == 0
                            && policyConfig.getMaxValue() == 2)
                    || (targetStatus == 1
                            && policyConfig.getMinValue() == 2)) {
                results.add(policyConfig.getCategory());
            }
        }

        return results;
    }

    public void setCurrentStatus(final Integer currentStatus) {
        // Only entries created later by add or addAll pick up this value; existing entries and
        // storage stay as they are.
        this.currentStatus = currentStatus;
    }
}
