/*
 * Marker2 event carrying a version number, an optional ScopedEventBus of TimingConfig and a set of
 * ConfigRule tags. It is built through VersionedPayloadBuilder. The version is fixed when the
 * builder is created, and the constructor replaces a null tag set with an empty one, so getTags
 * never returns null. equals and hashCode cover all three fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class VersionedPayload implements Marker2 {
    private final int version;
    @Nullable private final ScopedEventBus<TimingConfig> payload;
    @NonNull
    private final Set<ConfigRule> tags;

    private VersionedPayload(VersionedPayloadBuilder builder) {
        this.version = builder.getVersion();
        this.payload = builder.getPayload();
        // The builder's set is kept by reference. Changes a caller makes to that set after build
        // show up in getTags, equals and hashCode.
        this.tags = builder.getTags() != null ? builder.getTags() : new HashSet<ConfigRule>();
    }

    public int getVersion() {
        return version;
    }

    public @Nullable ScopedEventBus<TimingConfig> getPayload() {
        return payload;
    }

    @NonNull
    public Set<ConfigRule> getTags() {
        return tags;
    }

    @Override
    @NonNull
    public String toString() {
        // Returns Object's default text, the class name and identity hash code, not the field
        // values.
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VersionedPayload that = (VersionedPayload) o;

        if (version != that.version) {
            return false;
        }
        // A null payload equals only another null payload. The tags check below needs no null
        // guard, because the constructor ensures tags is never null.
        if (payload != null ? !payload.equals(that.payload) : that.payload != null) {
            return false;
        }
        return tags.equals(that.tags);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, using a multiplier of 31. A null payload
        // contributes 0, so equal objects always share a hash.
        int result = version;
        result = 31 * result + (payload != null ? payload.hashCode() : 0);
        result = 31 * result + tags.hashCode();
        return result;
    }

    /**
     * The version is required by the constructor and cannot change afterwards. payload and tags
     * stay null until set, and a null tag set becomes an empty set at build time.
     */
    public static class VersionedPayloadBuilder {
        private final int version;
        private ScopedEventBus<TimingConfig> payload;
        private Set<ConfigRule> tags;

        public VersionedPayloadBuilder setPayload(@Nullable ScopedEventBus<TimingConfig> payload) {
            this.payload = payload;

            return this;
        }

        public VersionedPayloadBuilder setTags(Set<ConfigRule> tags) {
            this.tags = tags;

            return this;
        }

        public VersionedPayloadBuilder(int version) {
            this.version = version;
            this.tags = null;
        }

        public int getVersion() {
            return version;
        }

        /**
         * Return raw types; the assignments in VersionedPayload's constructor rely on these
         * getters being unchecked.
         */
        public ScopedEventBus getPayload() {
            return payload;
        }

        public Set getTags() {
            return tags;
        }

        /**
         * Each call creates a new payload, but every payload from one builder shares the same tag
         * set instance.
         */
        public VersionedPayload build() {
            return new VersionedPayload(this);
        }
    }
}
