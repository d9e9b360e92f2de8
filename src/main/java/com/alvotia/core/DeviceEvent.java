/*
 * Immutable event record of source, version, details and name, built only through the nested
 * builder. toBuilder copies every field into a fresh builder so a changed copy can be made without
 * touching the original, and the private constructor reads the builder through its static getters.
 * equals and hashCode cover all four fields, while isEquivalentTo compares everything except
 * source.
 */
package com.alvotia.core;

public class DeviceEvent {

    private final String source;
    private final Integer version;
    private final TransactionInfo details;
    private final String name;

    public String getName() {
        return name;
    }

    /**
     * Same as equals but ignoring source: two events that differ only in source are equivalent
     * here yet unequal under equals.
     */
    public boolean isEquivalentTo(Object other) {

        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        DeviceEvent that = (DeviceEvent) other;

        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (details != null ? !details.equals(that.details) : that.details != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    /**
     * Each call returns a new builder, so changes made to it never reach this event.
     */
    public DeviceEvent.Builder2 toBuilder() {
        return new DeviceEvent.Builder2()
                .withSource(this.source)
                .withVersion(this.version)
                .withDetails(this.details)
                .withName(this.name);
    }

    public TransactionInfo getDetails() {
        return details;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Fields are read once at construction; later changes to the builder do not affect an event
     * already built.
     */
    private DeviceEvent(Builder2 builder) {
        this.source = Builder2.getSource(builder);
        this.version = Builder2.getVersion(builder);
        this.details = Builder2.getDetails(builder);
        this.name = Builder2.getName(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceEvent that = (DeviceEvent) o;

        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (details != null ? !details.equals(that.details) : that.details != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Uses every field that equals compares, so equal events always get equal hashes; source
        // is included here although isEquivalentTo ignores it.
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (details != null ? details.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public String getSource() {
        return source;
    }

    /**
     * Mutable and reusable: each setter returns the same builder, unset fields stay null, and
     * build can be called again to make further events from the current values.
     */
    public static class Builder2 {
        private String source;
        private Integer version;
        private TransactionInfo details;
        private String name;

        public DeviceEvent.Builder2 withSource(String source) {
            this.source = source;
            return this;
        }

        public DeviceEvent.Builder2 withDetails(TransactionInfo details) {
            this.details = details;
            return this;
        }

        public static Integer getVersion(Builder2 builder) {
            return builder.version;
        }

        public DeviceEvent.Builder2 withVersion(Integer version) {
            this.version = version;
            return this;
        }

        public Builder2 withName(String name) {
            this.name = name;
            return this;
        }

        public static String getName(Builder2 builder) {
            return builder.name;
        }

        public static String getSource(Builder2 builder) {
            return builder.source;
        }

        public static TransactionInfo getDetails(Builder2 builder) {
            return builder.details;
        }

        public DeviceEvent build() {
            return new DeviceEvent(this);
        }
    }
}
