package com.alvotia.core;

import androidx.annotation.NonNull;

public class ProbeRecord {

    private final String source;
    private final int code;
    private final String label;
    private final Integer count;
    private final Integer limit;
    private final Long timestamp;

    /**
     * Private constructor.
     *
     * @param builder Builder object.
     */
    private ProbeRecord(RecordBuilder builder) {
        this.source = RecordBuilder.getSource(builder);
        this.code = RecordBuilder.getCode(builder);
        this.label = RecordBuilder.getLabel(builder);
        this.count = RecordBuilder.getCount(builder);
        this.limit = RecordBuilder.getLimit(builder);
        this.timestamp = RecordBuilder.getTimestamp(builder);
    }

    /**
     * Returns the timestamp of this record.
     *
     * @return The record timestamp. Can be null.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the label of this record.
     *
     * @return The record label. Can be null.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the record code.
     *
     * @return The record code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Indicates whether this record has a label.
     *
     * @return {@code true} if the label is not null, otherwise {@code false}.
     */
    public boolean hasLabel() {
        return label != null;
    }

    /**
     * Get the ProbeRecord source.
     *
     * @return The record source.
     */
    public String getSource() {
        return source;
    }

    /**
     * Get the limit.
     *
     * @return The record limit. Can be null.
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * Get the count.
     *
     * @return The record count. Can be null.
     */
    public Integer getCount() {
        return count;
    }

    /**
     * Indicates whether a limit is set.
     *
     * @return {@code true} if the limit is not null, otherwise {@code false}.
     */
    public boolean hasLimit() {
        return limit != null;
    }

    /**
     * Indicates whether a count is set.
     *
     * @return {@code true} if the count is not null, otherwise {@code false}.
     */
    public boolean hasCount() {
        return count != null;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ProbeRecord that = (ProbeRecord) object;

        if (code != that.code) return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (count != null ? !count.equals(that.count) : that.count != null) return false;
        return limit != null ? limit.equals(that.limit) : that.limit == null;
    }

    @Override
    public int hashCode() {
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + code;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (limit != null ? limit.hashCode() : 0);
        return result;
    }

    /**
     * Creates a {@code RecordBuilder} object using {@code ProbeRecord} values.
     *
     * @return {@code RecordBuilder} with the values of this {@code ProbeRecord}.
     */
    public RecordBuilder toBuilder() {
        return new RecordBuilder()
                .setSource(source)
                .setTimestamp(timestamp)
                .setCode(code)
                .setLabel(label)
                .setCount(count)
                .setLimit(limit);
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Class responsible for building a {@code ProbeRecord} object.
     */
    public static class RecordBuilder {

        private String source = "unknown";
        private Long timestamp;
        private String label;
        private int code;
        private Integer count;
        private Integer limit;

        /**
         * Get the {@code RecordBuilder} code.
         *
         * @param builder the builder {@code RecordBuilder}.
         * @return The record code.
         */
        public static int getCode(RecordBuilder builder) {
            return builder.code;
        }

        /**
         * Sets the {@code RecordBuilder} code.
         *
         * @return the same builder instance.
         */
        public RecordBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        /**
         * Sets the {@code RecordBuilder} count.
         *
         * @return the same builder instance.
         */
        public RecordBuilder setCount(Integer count) {
            this.count = count;
            return this;
        }

        /**
         * Sets the {@code RecordBuilder} limit.
         *
         * @return the same builder instance
         */
        public RecordBuilder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Get the {@code ProbeRecord} source.
         *
         * @param builder the builder {@code RecordBuilder}.
         * @return The record source.
         */
        public static String getSource(RecordBuilder builder) {
            return builder.source;
        }

        /**
         * Sets the {@code RecordBuilder} source.
         *
         * @return the same builder instance.
         */
        public RecordBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Get the {@code RecordBuilder} limit.
         *
         * @param builder the builder {@code RecordBuilder}.
         * @return The limit. Can be null.
         */
        public static Integer getLimit(RecordBuilder builder) {
            return builder.limit;
        }

        /**
         * Get the {@code RecordBuilder} count.
         *
         * @param builder the builder {@code RecordBuilder}.
         * @return The count. Can be null.
         */
        public static Integer getCount(RecordBuilder builder) {
            return builder.count;
        }

        /**
         * Get the {@code RecordBuilder} timestamp.
         *
         * @param builder the builder {@code RecordBuilder}.
         * @return The timestamp. Can be null.
         */
        public static Long getTimestamp(RecordBuilder builder) {
            return builder.timestamp;
        }

        /**
         * Sets the {@code RecordBuilder} timestamp field.
         *
         * @return the same builder instance.
         */
        public RecordBuilder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Get the {@code RecordBuilder} label.
         *
         * @param builder the builder {@code RecordBuilder}.
         * @return The label. Can be null.
         */
        public static String getLabel(RecordBuilder builder) {
            return builder.label;
        }

        /**
         * Sets the {@code RecordBuilder} label field.
         *
         * @return the same builder instance.
         */
        public RecordBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Builds a new {@code ProbeRecord} object.
         *
         * @return a new instance of {@code ProbeRecord} class.
         */
        public ProbeRecord build() {
            return new ProbeRecord(this);
        }
    }
}
