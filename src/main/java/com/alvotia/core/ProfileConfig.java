/*
 * Immutable profile settings with ten fields, built only through ProfileConfigBuilder. Most fields
 * are boxed, so null means "not set", and the has* methods test for that. enabled and priority are
 * primitives and always hold a value, false and 0 by default. equals and hashCode cover all ten
 * fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ProfileConfig {
    private final NormalizedValue metadata;
    private final boolean enabled;
    private final Boolean flagged;
    private final Double weight;
    private final Float scale;
    private final Float offset;
    private final Integer level;
    private final String label;
    private final Integer rank;
    private final int priority;

    /**
     * Shortcut that sets only priority and a new NormalizedValue. enabled stays false and every
     * boxed field stays null, so each has* check on the result returns false.
     */
    public static ProfileConfig withPriority(final int priority) {
        return new ProfileConfigBuilder()
                .setPriority(priority)
                .setMetadata(new NormalizedValue())
                .build();
    }

    /**
     * Copies the builder's current values once. Building twice from the same builder gives
     * separate objects, and later setter calls do not change configs already built. The metadata
     * object is shared by reference.
     */
    private ProfileConfig(final ProfileConfigBuilder builder) {
        this.metadata = ProfileConfigBuilder.getMetadata(builder);
        this.enabled = ProfileConfigBuilder.getEnabled(builder);
        this.flagged = ProfileConfigBuilder.getFlagged(builder);
        this.weight = ProfileConfigBuilder.getWeight(builder);
        this.scale = ProfileConfigBuilder.getScale(builder);
        this.offset = ProfileConfigBuilder.getOffset(builder);
        this.level = ProfileConfigBuilder.getLevel(builder);
        this.label = ProfileConfigBuilder.getLabel(builder);
        this.rank = ProfileConfigBuilder.getRank(builder);
        this.priority = ProfileConfigBuilder.getPriority(builder);
    }

    public Integer getRank() {
        return rank;
    }

    public Boolean getFlagged() {
        return flagged;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * The has* methods separate "not set" (null) from a set value. getFlagged can therefore return
     * null, and callers should check hasFlagged before unboxing.
     */
    public boolean hasFlagged() {
        return flagged != null;
    }

    public String getLabel() {
        return label;
    }

    public Float getScale() {
        return scale;
    }

    public boolean hasOffset() {
        return offset != null;
    }

    public int getPriority() {
        return priority;
    }

    public boolean hasLevel() {
        return level != null;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean hasWeight() {
        return weight != null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ProfileConfig that = (ProfileConfig) o;

        // The primitive fields are compared first, so unequal instances are often rejected before
        // any object equals call.
        if (enabled != that.enabled) return false;
        if (priority != that.priority) return false;
        // Every boxed field uses the same rule: null equals only null, otherwise the field's own
        // equals decides.
        if (metadata != null ? !metadata.equals(that.metadata) : that.metadata != null)
            return false;
        if (flagged != null ? !flagged.equals(that.flagged) : that.flagged != null) return false;
        if (weight != null ? !weight.equals(that.weight) : that.weight != null) return false;
        if (scale != null ? !scale.equals(that.scale) : that.scale != null) return false;
        if (offset != null ? !offset.equals(that.offset) : that.offset != null) return false;
        if (level != null ? !level.equals(that.level) : that.level != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        return rank != null ? rank.equals(that.rank) : that.rank == null;
    }

    @Override
    public int hashCode() {
        int result;
        result = metadata != null ? metadata.hashCode() : 0;
        // Maps the boolean to 1 or 0 so that it joins the same multiply-by-31 chain as the other
        // fields.
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (flagged != null ? flagged.hashCode() : 0);
        result = 31 * result + (weight != null ? weight.hashCode() : 0);
        result = 31 * result + (scale != null ? scale.hashCode() : 0);
        result = 31 * result + (offset != null ? offset.hashCode() : 0);
        result = 31 * result + (level != null ? level.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (rank != null ? rank.hashCode() : 0);
        // Priority is added last without scaling. With every boxed field null and enabled false,
        // the result is metadataHash times 31 to the ninth power plus priority, in wrapping int
        // arithmetic. If metadata is also null, the hash is just the priority, for example 5 for
        // priority 5.
        result = 31 * result + priority;
        return result;
    }

    public boolean hasRank() {
        return rank != null;
    }

    public boolean hasScale() {
        return scale != null;
    }

    public NormalizedValue getMetadata() {
        return metadata;
    }

    @Override
    @NonNull
    public String toString() {
        // Returns Object's default identity text, not a listing of the fields.
        return super.toString();
    }

    public Float getOffset() {
        return offset;
    }

    public boolean hasLabel() {
        return label != null;
    }

    public Double getWeight() {
        return weight;
    }

    /**
     * Mutable builder whose setters each assign one field and return this, so calls can be chained
     * in any order. Fields never set keep Java defaults: null for boxed types, false for enabled
     * and 0 for priority.
     */
    public static class ProfileConfigBuilder {
        private NormalizedValue metadata;
        private boolean enabled;
        private Float scale;
        private Double weight;
        private String label;
        private int priority;
        private Integer level;
        private Integer rank;
        private Float offset;
        private Boolean flagged;

        public ProfileConfigBuilder setScale(final Float scale) {
            this.scale = scale;
            return this;
        }

        public ProfileConfigBuilder setPriority(final int priority) {
            this.priority = priority;
            return this;
        }

        public ProfileConfigBuilder setLevel(final Integer level) {
            this.level = level;
            return this;
        }

        public ProfileConfigBuilder setMetadata(final NormalizedValue metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * The static get* accessors exist so that ProfileConfig's private constructor can read the
         * builder's private state. They return values as stored, null included.
         */
        public static boolean getEnabled(final ProfileConfigBuilder builder) {
            return builder.enabled;
        }

        public ProfileConfigBuilder setFlagged(final Boolean flagged) {
            this.flagged = flagged;
            return this;
        }

        public ProfileConfigBuilder setWeight(final Double weight) {
            this.weight = weight;
            return this;
        }

        public ProfileConfigBuilder setOffset(final Float offset) {
            this.offset = offset;
            return this;
        }

        public ProfileConfigBuilder setRank(final Integer rank) {
            this.rank = rank;
            return this;
        }

        public ProfileConfigBuilder setLabel(final String label) {
            this.label = label;
            return this;
        }

        public ProfileConfigBuilder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ProfileConfig build() {
            return new ProfileConfig(this);
        }

        public static NormalizedValue getMetadata(final ProfileConfigBuilder builder) {
            return builder.metadata;
        }

        public static Float getScale(final ProfileConfigBuilder builder) {
            return builder.scale;
        }

        public static Double getWeight(final ProfileConfigBuilder builder) {
            return builder.weight;
        }

        public static String getLabel(final ProfileConfigBuilder builder) {
            return builder.label;
        }

        public static int getPriority(final ProfileConfigBuilder builder) {
            return builder.priority;
        }

        public static Integer getLevel(final ProfileConfigBuilder builder) {
            return builder.level;
        }

        public static Integer getRank(final ProfileConfigBuilder builder) {
            return builder.rank;
        }

        public static Float getOffset(final ProfileConfigBuilder builder) {
            return builder.offset;

        }

        public static Boolean getFlagged(final ProfileConfigBuilder builder) {
            return builder.flagged;
        }
    }
}
