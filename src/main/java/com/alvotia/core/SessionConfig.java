/*
 * Immutable session settings made only through SessionConfigBuilder: an event bus, device metadata
 * and three booleans. The private constructor copies the builder's fields through its static
 * readers, and toBuilder copies them back so a changed copy can be built. equals and hashCode both
 * cover all five fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class SessionConfig implements Marker2 {

    private final ScopedEventBus<PayloadHolder> signals;
    /**
     * Marked non-null and dereferenced directly by equals and hashCode, so it must be set before
     * build().
     */
    @NonNull
    private final DeviceSession metadata;
    private final boolean enabled;
    private final boolean verbose;
    private final boolean debug;

    public static class SessionConfigBuilder {

        private ScopedEventBus<PayloadHolder> signals;
        private DeviceSession metadata;
        private boolean enabled;
        private boolean verbose;
        private boolean debug;

        public static DeviceSession readMetadata(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.metadata;
        }

        public SessionConfigBuilder withMetadata(DeviceSession metadata) {
            this.metadata = metadata;
            return this;
        }

        public SessionConfigBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public static boolean readEnabled(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.enabled;
        }

        public SessionConfigBuilder withVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public SessionConfigBuilder withSignals(ScopedEventBus<PayloadHolder> signals) {
            this.signals = signals;
            return this;
        }

        public SessionConfigBuilder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SessionConfig build() {
            // Each call returns a new config built from the builder's current fields.
            return new SessionConfig(this);
        }

        public static ScopedEventBus readSignals(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.signals;
        }

        public static boolean readDebug(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.debug;
        }

        public static boolean readVerbose(SessionConfigBuilder sessionConfigBuilder) {
            return sessionConfigBuilder.verbose;
        }
    }

    private SessionConfig(SessionConfigBuilder sessionConfigBuilder) {
        this.signals = SessionConfigBuilder.readSignals(sessionConfigBuilder);
        this.metadata = SessionConfigBuilder.readMetadata(sessionConfigBuilder);
        this.enabled = SessionConfigBuilder.readEnabled(sessionConfigBuilder);
        this.verbose = SessionConfigBuilder.readVerbose(sessionConfigBuilder);
        this.debug = SessionConfigBuilder.readDebug(sessionConfigBuilder);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ScopedEventBus<PayloadHolder> getSignals() {
        return signals;
    }

    public boolean isVerbose() {
        return verbose;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SessionConfig that = (SessionConfig) obj;

        if (enabled != that.enabled) {
            return false;
        }
        if (verbose != that.verbose) {
            return false;
        }
        if (debug != that.debug) {
            return false;
        }
        // signals may be null: two nulls count as equal, while a null against a value does not.
        if (signals != null ? !signals.equals(that.signals) : that.signals != null) {
            return false;
        }
        // Metadata is compared last, with no null check.
        return metadata.equals(that.metadata);
    }

    @Override
    public int hashCode() {
        // Starts from the bus hash, or 0 when the bus is null. It then folds in the metadata hash
        // and each boolean as 1 or 0, multiplying by 31 at each step, so equal configs get equal
        // hashes. For example, null signals, a metadata hash of 5 and only enabled true give 5,
        // then 156, 4836 and 149916.
        int result = signals != null ? signals.hashCode() : 0;
        result = 31 * result + metadata.hashCode();
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (verbose ? 1 : 0);
        result = 31 * result + (debug ? 1 : 0);
        return result;
    }

    /**
     * All five fields are copied, so calling build() on the result gives a config equal to this
     * one.
     */
    public SessionConfigBuilder toBuilder() {
        return new SessionConfigBuilder()
                .withSignals(signals)
                .withMetadata(metadata)
                .withEnabled(enabled)
                .withVerbose(verbose)
                .withDebug(debug);
    }

    @NonNull
    public DeviceSession getMetadata() {
        return metadata;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses Object's form of class name plus identity hash, so two equal configs print
        // differently.
        return super.toString();
    }

    public boolean isDebug() {
        return debug;
    }
}
