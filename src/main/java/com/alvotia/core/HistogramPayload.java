/*
 * Converts a record's code, label and sorted range map into a nested map of serializable values,
 * with the ranges written as a list of small per-bucket maps.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

public class HistogramPayload {
    private Integer sampleCount;
    private String metricName;
    private SortedMap<Integer, Integer> buckets;

    public HistogramPayload(ConsentRecord config) {
        this.sampleCount = config.getCode();
        this.metricName = config.getLabel();
        this.buckets = config.getRanges();
    }

    /**
     * The index is always stored, while the count goes through putIfNotNull.
     */
    private Map<String, Serializable> bucketToMap(int index, Integer count) {
        Map<String, Serializable> bucket = new HashMap<>();
        bucket.put(HistogramBucketKeys.nameKey, index);
        MapUtils.putIfNotNull(bucket, HistogramBucketKeys.valueKey, count);
        return bucket;
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> histogram = new HashMap<>();
        MapUtils.putIfNotNull(histogram, HistogramKeys.sampleCountKey, this.sampleCount);
        MapUtils.putIfNotNull(histogram, HistogramKeys.metricNameKey, this.metricName);
        // The ranges map must be non-null, or size() throws a NullPointerException here.
        ArrayList<Map<String, Serializable>> bucketList = new ArrayList<>(this.buckets.size());

        // Buckets follow the sorted map's key order; with natural ordering, ranges {3=2, 1=5} give
        // [{nameKey 1, valueKey 5}, {nameKey 3, valueKey 2}].
        for (Map.Entry<Integer, Integer> pair : this.buckets.entrySet()) {
            bucketList.add(this.bucketToMap(pair.getKey(), pair.getValue()));
        }

        MapUtils.putIfNotNull(histogram, HistogramKeys.bucketsKey, bucketList);
        return histogram;
    }
}
