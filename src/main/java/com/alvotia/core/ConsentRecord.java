/*
 * Value object holding an optional integer code, a label and a sorted integer-to-integer map, all
 * filled once from the nested ConsentBuilder. Equality and the hash cover all three fields, with
 * nulls compared as values.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.SortedMap;

public class ConsentRecord implements Marker2 {
    private final Integer code;
    private final String label;
    private final SortedMap<Integer, Integer> ranges;

    /**
     * Stores the builder's map reference itself, so later changes to that map are visible through
     * getRanges.
     */
    private ConsentRecord(ConsentBuilder builder) {
        this.code = ConsentBuilder.codeOf(builder);
        this.label = ConsentBuilder.labelOf(builder);
        this.ranges = ConsentBuilder.rangesOf(builder);
    }

    public Integer getCode() {
        return this.code;
    }

    /**
     * Requires the exact same class, not a subclass. A null field equals only a null field.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            ConsentRecord record = (ConsentRecord) o;
            if(this.code != null) {
                if(!this.code.equals(record.code)) {
                    return false;
                }
            } else if(record.code != null) {
                return false;
            }

            if(this.label != null) {
                if(!this.label.equals(record.label)) {
                    return false;
                }
            } else if(record.label != null) {
                return false;
            }

            if(this.ranges != null) {
                return this.ranges.equals(record.ranges);
            } else {
                return record.ranges == null;
            }
        }
        return false;
    }

    /**
     * Combines the same three fields as equals with the factor 31, so equal records have equal
     * hashes.
     */
    public int hashCode() {
        int result = this.code != null ? this.code.hashCode() : 0;
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        result = 31 * result + (this.ranges != null ? this.ranges.hashCode() : 0);
        return result;
    }

    public String getLabel() {
        return this.label;
    }

    @NonNull
    public String toString() {
        return super.toString();
    }

    public SortedMap<Integer, Integer> getRanges() {
        return this.ranges;
    }

    /**
     * Fields start as null, and build may be called more than once; the records built then share
     * one map.
     */
    public static class ConsentBuilder {
        private Integer code;
        private String label;
        private SortedMap<Integer, Integer> ranges;

        public ConsentBuilder() {
        }

        public ConsentRecord.ConsentBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public ConsentRecord.ConsentBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ConsentRecord.ConsentBuilder setRanges(SortedMap<Integer, Integer> ranges) {
            this.ranges = ranges;
            return this;
        }

        public ConsentRecord build() {
            return new ConsentRecord(this);
        }

        public static Integer codeOf(ConsentRecord.ConsentBuilder builder) {
            return builder.code;
        }

        public static String labelOf(ConsentRecord.ConsentBuilder builder) {
            return builder.label;
        }

        public static SortedMap rangesOf(ConsentRecord.ConsentBuilder builder) {
            return builder.ranges;
        }
    }
}
