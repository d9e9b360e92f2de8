/*
 * Value object of six fields that has no setters, is filled once from DeviceSnapshotBuilder and is
 * compared by value. The private constructor reads each builder field through the builder's static
 * getters, so snapshots only come from build(). Later setter calls on the same builder do not
 * reach snapshots already built. equals and hashCode both use all six fields, so snapshots can
 * serve as keys in hash-based collections.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class DeviceSnapshot {
    private String label;
    private int level;
    private String tag;
    private String source;
    private Integer score;
    private Integer count;

    private DeviceSnapshot(DeviceSnapshotBuilder builder) {
        this.label = DeviceSnapshotBuilder.getLabel(builder);
        this.level = DeviceSnapshotBuilder.getLevel(builder);
        this.tag = DeviceSnapshotBuilder.getTag(builder);
        this.source = DeviceSnapshotBuilder.getSource(builder);
        this.score = DeviceSnapshotBuilder.getScore(builder);
        this.count = DeviceSnapshotBuilder.getCount(builder);
    }

    public int getLevel() {
        return this.level;
    }

    public Integer getScore() {
        return this.score;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Checks the primitive level first, then each nullable field null-safely. Two nulls match and
     * a null never matches a value. Boxed Integers compare by value, so two separate Integer
     * objects holding 1000 are equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = true;
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        DeviceSnapshot other = (DeviceSnapshot) object;
        if (this.level != other.level) {
            return false;
        }
        String label = this.label;
        if (label == null ? other.label != null : !label.equals(other.label)) {
            return false;
        }
        String tag = this.tag;
        if (tag == null ? other.tag != null : !tag.equals(other.tag)) {
            return false;
        }
        String source = this.source;
        if (source == null ? other.source != null : !source.equals(other.source)) {
            return false;
        }
        Integer score = this.score;
        if (score == null ? other.score != null : !score.equals(other.score)) {
            return false;
        }
        // The last field sets the result flag instead of returning early; equal stays true only
        // when both counts are null or count.equals(otherCount) holds.
        Integer count = this.count;
        Integer otherCount = other.count;
        if (count != null) {
            equal = count.equals(otherCount);
        } else if (otherCount != null) {
            return false;
        }
        return equal;
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, counting null as 0. With
     * only level 2 set, 0*31+2=2 and times 31 gives 62. The three null steps that follow give
     * 1922, 59582 and 1847042, and a null count adds 0.
     */
    @Override
    public int hashCode() {
        String label = this.label;
        int hashWithLevel = (((label != null ? label.hashCode() : 0) * 31) + this.level) * 31;
        String tag = this.tag;
        int hashWithTag = (hashWithLevel + (tag != null ? tag.hashCode() : 0)) * 31;
        String source = this.source;
        int hashWithSource = (hashWithTag + (source != null ? source.hashCode() : 0)) * 31;
        Integer score = this.score;
        int hashWithScore = (hashWithSource + (score != null ? score.hashCode() : 0)) * 31;
        Integer count = this.count;
        return hashWithScore + (count != null ? count.hashCode() : 0);
    }

    public String getSource() {
        return this.source;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Falls back to Object's toString, so the text shows the class name and identity hash rather
     * than any field values.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public Integer getCount() {
        return this.count;
    }

    /**
     * Fields start at Java defaults (level 0, the rest null), so a setter left uncalled leaves
     * that field unset in the snapshot; every setter returns this for chaining.
     */
    public static class DeviceSnapshotBuilder {
        private Integer score;
        private int level;
        private String source;
        private Integer count;
        private String label;
        private String tag;

        public DeviceSnapshotBuilder() {
        }

        public static int getLevel(DeviceSnapshotBuilder builder) {
            return builder.level;
        }

        public DeviceSnapshotBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public DeviceSnapshotBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public static String getTag(DeviceSnapshotBuilder builder) {
            return builder.tag;
        }

        public DeviceSnapshotBuilder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public DeviceSnapshotBuilder setScore(Integer score) {
            this.score = score;
            return this;
        }

        public DeviceSnapshotBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DeviceSnapshotBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public DeviceSnapshot build() {
            return new DeviceSnapshot(this);
        }

        public static String getLabel(DeviceSnapshotBuilder builder) {
            return builder.label;
        }

        public static Integer getScore(DeviceSnapshotBuilder builder) {
            return builder.score;
        }

        public static String getSource(DeviceSnapshotBuilder builder) {
            return builder.source;
        }

        public static Integer getCount(DeviceSnapshotBuilder builder) {
            return builder.count;
        }
    }
}
