/*
 * Represents consent as a set of RequestMetadata entries. Each entry pairs a consent type id with
 * a token ("given_explicit", "given_by_terms", "undefined" or "denied"), a timestamp, and an
 * install id that the factories fill with the default time zone ID. Query methods scan the entries
 * to answer whether consent exists, which types were explicitly given, or when and from where the
 * latest change came. The static factories updateWithTypes and fromTypes build new instances
 * instead of changing an existing one. Equality and hashing depend only on the entry set.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvotia.ConsentTypes;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class ConsentState2 {
    /**
     * Static and mutable, shared across all instances. fromTypes adds one entry for each id in it,
     * on top of ConsentTypes.ALL.
     */
    public static final Set<String> extraTypes = new HashSet<>();
    @NonNull
    private final Set<RequestMetadata> entries;

    @NonNull
    public Set<RequestMetadata> getEntries() {
        return this.entries;
    }

    public boolean matches(@Nullable ConsentState2 other) {
        return other != null && this.entries.equals(other.entries);
    }

    /**
     * Keeps the caller's set itself, so later changes to that set change this state and its hash
     * code.
     */
    public ConsentState2(@NonNull Set<RequestMetadata> entries) {
        this.entries = entries;
    }

    /**
     * An empty entry set returns false.
     */
    public boolean hasGivenConsent() {
        for (RequestMetadata currentEntry : this.entries) {
            if ("given_explicit".equals(currentEntry.getToken()) || "given_by_terms".equals(currentEntry.getToken())) {
                return true;
            }
        }
        return false;
    }

    // null when no type carries an explicit decision
    public Set<String> getExplicitTypes() {
        // Counts entries whose token is "given_by_terms" or "undefined". If every entry is one of
        // these, including an empty set, it returns null. Otherwise it returns the ids with
        // "given_explicit", which may be empty. Example: {A:given_explicit, B:denied} gives {A};
        // {A:undefined, B:given_by_terms} gives null.
        Set<String> typesFromConsent = new HashSet<>();
        int undefinedTokens = 0;
        for (RequestMetadata currEntry : this.entries) {
            if (!"given_explicit".equals(currEntry.getToken())) {
                if ("given_by_terms".equals(currEntry.getToken()) || "undefined".equals(currEntry.getToken())) {
                    undefinedTokens++;
                }
            } else {
                typesFromConsent.add(currEntry.getRequestId());
            }
        }
        if (undefinedTokens == this.entries.size()) {
            return null;
        }
        return typesFromConsent;
    }

    /**
     * Returns null for an empty set. Otherwise it returns the largest timestamp found, starting
     * from 0, so entries whose timestamps are all 0 or below give 0.
     */
    public Long getLatestTimestamp() {
        Long timestamp = null;
        if (!this.entries.isEmpty()) {
            timestamp = 0L;
            for (RequestMetadata currentEntry : this.entries) {
                if (currentEntry.getTimestamp() > timestamp.longValue()) {
                    timestamp = Long.valueOf(currentEntry.getTimestamp());
                }
            }
        }
        return timestamp;
    }

    /**
     * Keeps the entries whose ids are not being updated, then adds a fresh entry for every
     * requested type. Each new entry gets the token, the current time and the time zone ID, so
     * types that were absent before are added too.
     */
    public static ConsentState2 updateWithTypes(@NonNull ConsentState2 currentState, @NonNull Set<String> typesToUpdate, @NonNull String token) {
        Set<RequestMetadata> updatedEntries = new HashSet<>();
        for (RequestMetadata entry : currentState.getEntries()) {
            if (!typesToUpdate.contains(entry.getRequestId())) {
                updatedEntries.add(entry);
            }
        }
        for (String key : typesToUpdate) {
            updatedEntries.add(new RequestMetadata.Builder().withRequestId(key).withToken(token).withTimestamp(Long.valueOf(System.currentTimeMillis())).withInstallId(TimeZone.getDefault().getID()).build());
        }
        return new ConsentState2(updatedEntries);
    }

    /**
     * Returns false as soon as any entry is "given_explicit", and null when every entry is
     * "undefined" or "given_by_terms", including an empty set. Otherwise it returns true. Example:
     * {A:denied, B:undefined} gives true.
     */
    public Boolean getAllowedState() {
        int undefinedTokens = 0;
        for (RequestMetadata entry : this.entries) {
            if ("undefined".equals(entry.getToken()) || "given_by_terms".equals(entry.getToken())) {
                undefinedTokens++;
            } else if ("given_explicit".equals(entry.getToken())) {
                return false;
            }
        }
        if (this.entries.size() == undefinedTokens) {
            return null;
        }
        return true;
    }

    /**
     * All entries share one timestamp and time zone ID. With a non-null set, each type in
     * ConsentTypes.ALL becomes "given_explicit" if listed and "denied" if not. With null, each
     * becomes "undefined" on first time and "given_by_terms" otherwise. Extra types become
     * "undefined" whenever the set is null, whatever isFirstTime is.
     */
    public static ConsentState2 fromTypes(@Nullable Set<String> typesToUpdate, boolean isFirstTime) {
        Set<RequestMetadata> updatedEntries = new HashSet<>();
        long currentTimestamp = System.currentTimeMillis();
        String installId = TimeZone.getDefault().getID();
        for (String key : ConsentTypes.ALL) {
            String token = "given_explicit";
            if (typesToUpdate != null) {
                if (!typesToUpdate.contains(key)) {
                    token = "denied";
                }
            } else {
                token = isFirstTime ? "undefined" : "given_by_terms";
            }
            updatedEntries.add(new RequestMetadata.Builder().withRequestId(key).withToken(token).withTimestamp(Long.valueOf(currentTimestamp)).withInstallId(installId).build());
        }
        for (String type : extraTypes) {
            String token2 = "undefined";
            if (typesToUpdate != null) {
                token2 = typesToUpdate.contains(type) ? "given_explicit" : "denied";
            }
            updatedEntries.add(new RequestMetadata.Builder().withRequestId(type).withToken(token2).withTimestamp(Long.valueOf(currentTimestamp)).withInstallId(installId).build());
        }
        return new ConsentState2(updatedEntries);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConsentState2 that = (ConsentState2) o;
        return this.entries.equals(that.entries);
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    public boolean isNotGiven() {
        return !hasGivenConsent();
    }

    /**
     * Returns true for an empty entry set.
     */
    public boolean isUndefined() {
        for (RequestMetadata entry : this.entries) {
            if (!"undefined".equals(entry.getToken())) {
                return false;
            }
        }
        return true;
    }

    public boolean hasDenied() {
        for (RequestMetadata entry : this.entries) {
            if ("denied".equals(entry.getToken())) {
                return true;
            }
        }
        return false;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Returns the install id of the entry with the largest positive timestamp. Ties keep whichever
     * entry the HashSet yields first, and the result is null when the set is empty or no timestamp
     * exceeds 0.
     */
    public String getLatestSource() {
        String source = null;
        if (!this.entries.isEmpty()) {
            Long timestamp = 0L;
            for (RequestMetadata currentEntry : this.entries) {
                if (currentEntry.getTimestamp() > timestamp.longValue()) {
                    timestamp = Long.valueOf(currentEntry.getTimestamp());
                    source = currentEntry.getInstallId();
                }
            }
        }
        return source;
    }
}
