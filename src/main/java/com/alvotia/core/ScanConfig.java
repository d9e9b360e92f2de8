/*
 * Holds scan settings in final fields, filled through the nested ScanConfigBuilder. Callers chain
 * setters on the builder, then build() hands the builder to the private constructor, which copies
 * each field once through the builder's static getters. Fields never set keep Java defaults (0,
 * false, null), so a bare builder yields a config with no timeout, disabled, and null references.
 * equals and hashCode both cover all fourteen fields, so configs built from identically filled
 * builders are equal and hash alike. toString keeps Object's form.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ScanConfig {
    private final int retryCount;
    private final long timeoutMillis;
    private final long startTimestamp;
    private final long endTimestamp;
    private final Class<?> listenerClass;
    private final String sessionId;
    private final String deviceTag;
    private final BundleMap policy;
    private final int batchSize;
    private final int maxAttempts;
    private final boolean enabled;
    /**
     * Boxed, so it can hold null when the builder's setter is never called or is given null;
     * equals and hashCode handle that null separately.
     */
    private final Long lastSeen;
    private final boolean verbose;
    private final boolean debug;

    /**
     * Copies every builder value at this moment. Later setter calls on the same builder don't
     * change this instance, so one builder can produce several differing configs.
     */
    private ScanConfig(ScanConfigBuilder scanConfigBuilder) {
        this.retryCount = ScanConfigBuilder.getRetryCount(scanConfigBuilder);
        this.timeoutMillis = ScanConfigBuilder.getTimeoutMillis(scanConfigBuilder);
        this.startTimestamp = ScanConfigBuilder.getStartTimestamp(scanConfigBuilder);
        this.endTimestamp = ScanConfigBuilder.getEndTimestamp(scanConfigBuilder);
        this.listenerClass = ScanConfigBuilder.getListenerClass(scanConfigBuilder);
        this.sessionId = ScanConfigBuilder.getSessionId(scanConfigBuilder);
        this.deviceTag = ScanConfigBuilder.getDeviceTag(scanConfigBuilder);
        this.policy = ScanConfigBuilder.getPolicy(scanConfigBuilder);
        this.batchSize = ScanConfigBuilder.getBatchSize(scanConfigBuilder);
        this.maxAttempts = ScanConfigBuilder.getMaxAttempts(scanConfigBuilder);
        this.enabled = ScanConfigBuilder.isEnabled(scanConfigBuilder);
        this.lastSeen = ScanConfigBuilder.getLastSeen(scanConfigBuilder);
        this.verbose = ScanConfigBuilder.isVerbose(scanConfigBuilder);
        this.debug = ScanConfigBuilder.isDebug(scanConfigBuilder);
    }

    /**
     * Treats 0 as no timeout: an unset builder leaves timeoutMillis at 0 and this returns false.
     * Any non-zero value, negative included, returns true.
     */
    public boolean hasTimeoutMillis() {
        return this.timeoutMillis != 0;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    public long getEndTimestamp() {
        return this.endTimestamp;
    }

    public Class<?> getListenerClass() {
        return this.listenerClass;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getDeviceTag() {
        return this.deviceTag;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public int getMaxAttempts() {
        return this.maxAttempts;
    }

    public BundleMap getPolicy() {
        return this.policy;
    }

    public Long getLastSeen() {
        return this.lastSeen;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    /**
     * Returns Object's default class-name@hash text, not the field values, so logs won't show the
     * settings.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ScanConfig other = (ScanConfig) obj;
        // The nine primitive fields are compared first, before the null-aware reference checks
        // below.
        if (this.retryCount != other.retryCount || this.timeoutMillis != other.timeoutMillis || this.startTimestamp != other.startTimestamp || this.endTimestamp != other.endTimestamp || this.batchSize != other.batchSize || this.maxAttempts != other.maxAttempts || this.enabled != other.enabled || this.verbose != other.verbose || this.debug != other.debug) {
            return false;
        }
        Class<?> listenerClass = this.listenerClass;
        // Null-aware match: two nulls are equal, a null against a non-null is not. The same
        // pattern repeats for each reference field that follows.
        if (listenerClass == null ? other.listenerClass != null : !listenerClass.equals(other.listenerClass)) {
            return false;
        }
        String sessionId = this.sessionId;
        if (sessionId == null ? other.sessionId != null : !sessionId.equals(other.sessionId)) {
            return false;
        }
        String deviceTag = this.deviceTag;
        if (deviceTag == null ? other.deviceTag != null : !deviceTag.equals(other.deviceTag)) {
            return false;
        }
        BundleMap policy = this.policy;
        // Whether two policies match rests on BundleMap.equals.
        if (policy == null ? other.policy != null : !policy.equals(other.policy)) {
            return false;
        }
        Long lastSeen = this.lastSeen;
        Long otherLastSeen = other.lastSeen;
        // Long.equals compares the boxed numbers, so two separately boxed equal values still
        // match, where == would compare references.
        return lastSeen != null ? lastSeen.equals(otherLastSeen) : otherLastSeen == null;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // A 31-multiplier chain: each step adds one field's hash to the running total and
        // multiplies by 31, in a fixed order over the same fields equals checks. Equal configs
        // therefore give equal hashes.
        int hashWithRetryCount = this.retryCount * 31;
        long timeoutMillis = this.timeoutMillis;
        // A long folds into an int by XORing its high 32 bits into its low 32, as Long.hashCode
        // does. For example, timeoutMillis 5000 has zero high bits, so it contributes 5000.
        int hashWithTimeout = (hashWithRetryCount + ((int) (timeoutMillis ^ (timeoutMillis >>> 32)))) * 31;
        long startTimestamp = this.startTimestamp;
        int hashWithStart = (hashWithTimeout + ((int) (startTimestamp ^ (startTimestamp >>> 32)))) * 31;
        long endTimestamp = this.endTimestamp;
        int hashWithEnd = (hashWithStart + ((int) (endTimestamp ^ (endTimestamp >>> 32)))) * 31;
        Class<?> listenerClass = this.listenerClass;
        // A null reference adds 0, consistent with equals treating two nulls as equal.
        int hashWithListener = (hashWithEnd + (listenerClass != null ? listenerClass.hashCode() : 0)) * 31;
        String sessionId = this.sessionId;
        int hashWithSessionId = (hashWithListener + (sessionId != null ? sessionId.hashCode() : 0)) * 31;
        String deviceTag = this.deviceTag;
        int hashWithDeviceTag = (hashWithSessionId + (deviceTag != null ? deviceTag.hashCode() : 0)) * 31;
        BundleMap policy = this.policy;
        // Booleans add 1 or 0. Int overflow just wraps under Java arithmetic and does not break
        // consistency with equals.
        int hashWithEnabled = (((((((hashWithDeviceTag + (policy != null ? policy.hashCode() : 0)) * 31) + this.batchSize) * 31) + this.maxAttempts) * 31) + (this.enabled ? 1 : 0)) * 31;
        Long lastSeen = this.lastSeen;
        return ((((hashWithEnabled + (lastSeen != null ? lastSeen.hashCode() : 0)) * 31) + (this.verbose ? 1 : 0)) * 31) + (this.debug ? 1 : 0);
    }

    /**
     * Mutable staging object. Each setter stores its argument unchecked and returns this, so calls
     * chain. build() can be called repeatedly, each time creating a new ScanConfig from the
     * current values.
     */
    public static class ScanConfigBuilder {
        private int retryCount;
        private long timeoutMillis;
        private long startTimestamp;
        private long endTimestamp;
        private Class<?> listenerClass;
        private String sessionId;
        private String deviceTag;
        private BundleMap policy;
        private int batchSize;
        private int maxAttempts;
        private boolean enabled;
        private Long lastSeen;
        private boolean verbose;
        private boolean debug;

        public ScanConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ScanConfigBuilder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public ScanConfigBuilder setStartTimestamp(long startTimestamp) {
            this.startTimestamp = startTimestamp;
            return this;
        }

        public ScanConfigBuilder setEndTimestamp(long endTimestamp) {
            this.endTimestamp = endTimestamp;
            return this;
        }

        public ScanConfigBuilder setListenerClass(Class<?> listenerClass) {
            this.listenerClass = listenerClass;
            return this;
        }

        public ScanConfigBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public ScanConfigBuilder setDeviceTag(String deviceTag) {
            this.deviceTag = deviceTag;
            return this;
        }

        public ScanConfigBuilder setPolicy(BundleMap policy) {
            this.policy = policy;
            return this;
        }

        public ScanConfigBuilder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public ScanConfigBuilder setMaxAttempts(int maxAttempts) {
            this.maxAttempts = maxAttempts;
            return this;
        }

        public ScanConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ScanConfigBuilder setLastSeen(Long lastSeen) {
            this.lastSeen = lastSeen;
            return this;
        }

        public ScanConfigBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public ScanConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Passes this builder itself to the private constructor, which reads every field via the
         * static getters below.
         */
        public ScanConfig build() {
            return new ScanConfig(this);
        }

        /**
         * Static accessors the outer constructor uses to read the builder's private fields. They
         * return current values with no validation or defaulting.
         */
        public static int getRetryCount(ScanConfigBuilder builder) {
            return builder.retryCount;
        }

        public static long getTimeoutMillis(ScanConfigBuilder builder) {
            return builder.timeoutMillis;
        }

        public static long getStartTimestamp(ScanConfigBuilder builder) {
            return builder.startTimestamp;
        }

        public static long getEndTimestamp(ScanConfigBuilder builder) {
            return builder.endTimestamp;
        }

        /**
         * Declared with a raw Class return type; the constructor stores the result in a Class<?>
         * field.
         */
        public static Class getListenerClass(ScanConfigBuilder builder) {
            return builder.listenerClass;
        }

        public static String getSessionId(ScanConfigBuilder builder) {
            return builder.sessionId;
        }

        public static String getDeviceTag(ScanConfigBuilder builder) {
            return builder.deviceTag;
        }

        public static BundleMap getPolicy(ScanConfigBuilder builder) {
            return builder.policy;
        }

        public static int getBatchSize(ScanConfigBuilder builder) {
            return builder.batchSize;
        }

        public static int getMaxAttempts(ScanConfigBuilder builder) {
            return builder.maxAttempts;
        }

        public static boolean isEnabled(ScanConfigBuilder builder) {
            return builder.enabled;
        }

        public static Long getLastSeen(ScanConfigBuilder builder) {
            return builder.lastSeen;
        }

        public static boolean isVerbose(ScanConfigBuilder builder) {
            return builder.verbose;
        }

        public static boolean isDebug(ScanConfigBuilder builder) {
            return builder.debug;
        }
    }
}
