package com.alvotia.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Filters the Wi-Fi results kept with a location: results weaker than the signal threshold (in
 * dBm) are dropped, and of the rest only the strongest ones, up to the limit, are kept. A limit of
 * zero or less keeps them all.
 */
public class RecordFilter {
    private final int rssiThreshold;
    private final int limit;

    public RecordFilter(int rssiThreshold, int limit) {
        this.rssiThreshold = rssiThreshold;
        this.limit = limit;
    }

    public Collection<ScanResultInfo> withoutMatches(Collection<ScanResultInfo> results) {
        List<ScanResultInfo> kept = new ArrayList<>();
        if (results == null) {
            return kept;
        }
        for (ScanResultInfo result : results) {
            if (result != null && result.getRssi() >= rssiThreshold) {
                kept.add(result);
            }
        }
        Collections.sort(kept, new Comparator<ScanResultInfo>() {
            @Override
            public int compare(ScanResultInfo first, ScanResultInfo second) {
                return Integer.compare(second.getRssi(), first.getRssi());
            }
        });
        if (limit > 0 && kept.size() > limit) {
            return new ArrayList<>(kept.subList(0, limit));
        }
        return kept;
    }
}
