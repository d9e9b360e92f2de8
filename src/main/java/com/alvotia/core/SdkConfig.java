/*
 * Immutable SDK settings: seventeen boolean flags and a batch size, filled from a mutable Builder.
 * The Builder collects values through chained setters. build or the public constructor then copies
 * every value, reading each through the Builder's static accessors. The batch size is resolved
 * during that copy: a builder that never set it, or set it to null, gets the current value of the
 * static defaultBatchSize. Once built, a config does not change when its builder changes, so one
 * builder can produce several independent configs. equals and hashCode use the same eighteen
 * fields, so equal configs always hash the same.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

// Holds SDK configuration flags, built through Builder.
public class SdkConfig {
    /**
     * Every field is final and set once in the constructor, so a config never changes after it is
     * built.
     */
    private final boolean visitsEnabled;
    private final boolean logEnabled;
    private final boolean screenTracking;
    private final boolean installedAppsCollection;
    private final boolean consentRequired;
    private final boolean backgroundWakeup;
    private final boolean anonymousMode;
    private final boolean foregroundOnly;
    private final boolean cacheEnabled;

    /**
     * These flags are stored like the group above; the split has no effect on how they are copied,
     * compared or hashed.
     */
    private final boolean sendEnabled;
    private final boolean retryEnabled;
    private final boolean batchingEnabled;
    private final boolean debugLogging;
    private final boolean uploadOnWifi;
    private final boolean compressUploads;
    /**
     * A plain int, never null, because the constructor resolves a missing builder value to the
     * default.
     */
    private final int batchSize;
    private final boolean retryOnFailure;
    private final boolean dryRun;
    // The default batch size used if not specified.
    public static int defaultBatchSize = 20;

    /**
     * Each getter returns the value copied from the builder at construction; later builder calls
     * do not reach it.
     */
    public boolean getDebugLogging() {
        return debugLogging;
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    public boolean getSendEnabled() {
        return sendEnabled;
    }

    public boolean getVisitsEnabled() {
        return visitsEnabled;
    }

    public boolean getCompressUploads() {
        return compressUploads;
    }

    public boolean getForegroundOnly() {
        return foregroundOnly;
    }

    public boolean getConsentRequired() {
        return consentRequired;
    }

    public boolean getBatchingEnabled() {
        return batchingEnabled;
    }

    public boolean getDryRun() {
        return dryRun;
    }

    public boolean getUploadOnWifi() {
        return uploadOnWifi;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public boolean getAnonymousMode() {
        return anonymousMode;
    }

    public boolean getInstalledAppsCollection() {
        return installedAppsCollection;
    }

    public boolean getBackgroundWakeup() {
        return backgroundWakeup;
    }

    public boolean getRetryEnabled() {
        return retryEnabled;
    }

    public boolean getScreenTracking() {
        return screenTracking;
    }

    /**
     * Returns the builder's value when one was set, even zero or a negative number, since only
     * null falls back to the default.
     */
    public int getBatchSize() {
        return batchSize;
    }

    public boolean getRetryOnFailure() {
        return retryOnFailure;
    }

    // Constructs a new configuration instance from the given builder.
    public SdkConfig(final Builder builder) {
        // Each value is read through a static Builder accessor rather than the builder's private
        // field, and each is copied, so later setter calls on the same builder do not change this
        // object.
        this.visitsEnabled = Builder.getVisitsEnabled(builder);
        this.logEnabled = Builder.getLogEnabled(builder);
        this.screenTracking = Builder.getScreenTracking(builder);
        this.installedAppsCollection = Builder.getInstalledAppsCollection(builder);
        this.consentRequired = Builder.getConsentRequired(builder);
        this.backgroundWakeup = Builder.getBackgroundWakeup(builder);
        this.anonymousMode = Builder.getAnonymousMode(builder);
        this.foregroundOnly = Builder.getForegroundOnly(builder);
        this.cacheEnabled = Builder.getCacheEnabled(builder);
        this.sendEnabled = Builder.getSendEnabled(builder);
        this.retryEnabled = Builder.getRetryEnabled(builder);
        this.batchingEnabled = Builder.getBatchingEnabled(builder);
        this.debugLogging = Builder.getDebugLogging(builder);
        this.uploadOnWifi = Builder.getUploadOnWifi(builder);
        this.compressUploads = Builder.getCompressUploads(builder);
        // The accessor is called twice, once for the null check and once to unbox. Example: a
        // builder that never calls setBatchSize holds null, so the field gets defaultBatchSize, 20
        // unless that static field was changed; setBatchSize(5) gives 5.
        this.batchSize = Builder.getBatchSize(builder) != null ?
                Builder.getBatchSize(builder) : defaultBatchSize;
        this.retryOnFailure = Builder.getRetryOnFailure(builder);
        this.dryRun = Builder.getDryRun(builder);
    }

    // A builder class to create SdkConfig instances.
    public static class Builder {
        /**
         * A new builder starts with every flag false.
         */
        private boolean visitsEnabled;
        private boolean logEnabled;
        private boolean screenTracking;
        private boolean installedAppsCollection;
        private boolean consentRequired;
        private boolean backgroundWakeup;
        private boolean anonymousMode;
        private boolean foregroundOnly;
        private boolean cacheEnabled;
        private boolean retryEnabled;
        private boolean sendEnabled;
        private boolean batchingEnabled;
        private boolean debugLogging;
        private boolean uploadOnWifi;
        private boolean compressUploads;
        /**
         * Boxed, so null can mean unset; the constructor turns that into the default.
         */
        private Integer batchSize;
        private boolean retryOnFailure;
        private boolean dryRun;

        /**
         * Each setter overwrites any earlier value for the same field and returns this builder, so
         * calls can be chained in any order.
         */
        public Builder setDryRun(final boolean dryRun) {
            this.dryRun = dryRun;
            return this;
        }

        public Builder setScreenTracking(final boolean screenTracking) {
            this.screenTracking = screenTracking;
            return this;
        }

        public Builder setRetryEnabled(final boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public Builder setRetryOnFailure(final boolean retryOnFailure) {
            this.retryOnFailure = retryOnFailure;
            return this;
        }

        public Builder setLogEnabled(final boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setSendEnabled(final boolean sendEnabled) {
            this.sendEnabled = sendEnabled;
            return this;
        }

        public Builder setBackgroundWakeup(final boolean backgroundWakeup) {
            this.backgroundWakeup = backgroundWakeup;
            return this;
        }

        public Builder setCacheEnabled(final boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setUploadOnWifi(final boolean uploadOnWifi) {
            this.uploadOnWifi = uploadOnWifi;
            return this;
        }

        public Builder setDebugLogging(final boolean debugLogging) {
            this.debugLogging = debugLogging;
            return this;
        }

        public Builder setForegroundOnly(final boolean foregroundOnly) {
            this.foregroundOnly = foregroundOnly;
            return this;
        }

        public Builder setConsentRequired(final boolean consentRequired) {
            this.consentRequired = consentRequired;
            return this;
        }

        public Builder setAnonymousMode(final boolean anonymousMode) {
            this.anonymousMode = anonymousMode;
            return this;
        }

        public Builder setBatchingEnabled(final boolean batchingEnabled) {
            this.batchingEnabled = batchingEnabled;
            return this;
        }

        public Builder setInstalledAppsCollection(final boolean installedAppsCollection) {
            this.installedAppsCollection = installedAppsCollection;
            return this;
        }

        /**
         * Null is accepted and makes the built config use the default batch size.
         */
        public Builder setBatchSize(final Integer batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public Builder setCompressUploads(final boolean compressUploads) {
            this.compressUploads = compressUploads;
            return this;
        }

        public Builder setVisitsEnabled(final boolean visitsEnabled) {
            this.visitsEnabled = visitsEnabled;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so a builder can be
         * reused and its earlier configs keep their values.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }

        /**
         * These static accessors are how the SdkConfig constructor reads the builder; each returns
         * the raw field value, including a null batch size.
         */
        public static boolean getForegroundOnly(final Builder builder) {
            return builder.foregroundOnly;
        }

        public static boolean getDebugLogging(final Builder builder) {
            return builder.debugLogging;
        }

        public static boolean getInstalledAppsCollection(final Builder builder) {
            return builder.installedAppsCollection;
        }

        public static boolean getLogEnabled(final Builder builder) {
            return builder.logEnabled;
        }

        public static boolean getBatchingEnabled(final Builder builder) {
            return builder.batchingEnabled;
        }

        public static boolean getScreenTracking(final Builder builder) {
            return builder.screenTracking;
        }

        /**
         * May return null, which the constructor checks before unboxing.
         */
        public static Integer getBatchSize(final Builder builder) {
            return builder.batchSize;
        }

        public static boolean getBackgroundWakeup(final Builder builder) {
            return builder.backgroundWakeup;
        }

        public static boolean getCacheEnabled(final Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean getAnonymousMode(final Builder builder) {
            return builder.anonymousMode;
        }

        public static boolean getDryRun(final Builder builder) {
            return builder.dryRun;
        }

        public static boolean getCompressUploads(final Builder builder) {
            return builder.compressUploads;
        }

        public static boolean getRetryOnFailure(final Builder builder) {
            return builder.retryOnFailure;
        }

        public static boolean getConsentRequired(final Builder builder) {
            return builder.consentRequired;
        }

        public static boolean getUploadOnWifi(final Builder builder) {
            return builder.uploadOnWifi;
        }

        public static boolean getRetryEnabled(final Builder builder) {
            return builder.retryEnabled;
        }

        public static boolean getVisitsEnabled(final Builder builder) {
            return builder.visitsEnabled;
        }

        public static boolean getSendEnabled(final Builder builder) {
            return builder.sendEnabled;
        }
    }

    /**
     * Two configs are equal only if they are the same class and all eighteen fields match;
     * getClass rules out equality with any subclass instance.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SdkConfig that = (SdkConfig) o;

        if (visitsEnabled != that.visitsEnabled) return false;
        if (logEnabled != that.logEnabled) return false;
        if (screenTracking != that.screenTracking) return false;
        if (installedAppsCollection != that.installedAppsCollection) return false;
        if (consentRequired != that.consentRequired) return false;
        if (backgroundWakeup != that.backgroundWakeup) return false;
        if (anonymousMode != that.anonymousMode) return false;
        if (foregroundOnly != that.foregroundOnly) return false;
        if (cacheEnabled != that.cacheEnabled) return false;
        if (sendEnabled != that.sendEnabled) return false;
        if (retryEnabled != that.retryEnabled) return false;
        if (batchingEnabled != that.batchingEnabled) return false;
        if (debugLogging != that.debugLogging) return false;
        if (uploadOnWifi != that.uploadOnWifi) return false;
        if (compressUploads != that.compressUploads) return false;
        // Both sides are primitive ints here, so != compares values.
        if (batchSize != that.batchSize) return false;
        if (retryOnFailure != that.retryOnFailure) return false;
        return dryRun == that.dryRun;
    }

    /**
     * Folds the same eighteen fields as equals in a fixed order, multiplying by 31 at each step,
     * with each flag contributing 1 or 0.
     */
    @Override
    public int hashCode() {
        // Example: all flags false and batch size 20 keep result at 0 through compressUploads,
        // then give 20 after batchSize, 620 after retryOnFailure and 19220 after dryRun.
        int result = (visitsEnabled ? 1 : 0);
        result = 31 * result + (logEnabled ? 1 : 0);
        result = 31 * result + (screenTracking ? 1 : 0);
        result = 31 * result + (installedAppsCollection ? 1 : 0);
        result = 31 * result + (consentRequired ? 1 : 0);
        result = 31 * result + (backgroundWakeup ? 1 : 0);
        result = 31 * result + (anonymousMode ? 1 : 0);
        result = 31 * result + (foregroundOnly ? 1 : 0);
        result = 31 * result + (cacheEnabled ? 1 : 0);
        result = 31 * result + (sendEnabled ? 1 : 0);
        result = 31 * result + (retryEnabled ? 1 : 0);
        result = 31 * result + (batchingEnabled ? 1 : 0);
        result = 31 * result + (debugLogging ? 1 : 0);
        result = 31 * result + (uploadOnWifi ? 1 : 0);
        result = 31 * result + (compressUploads ? 1 : 0);
        // The batch size is added as its int value, so two configs that differ only in it usually
        // hash differently.
        result = 31 * result + batchSize;
        result = 31 * result + (retryOnFailure ? 1 : 0);
        result = 31 * result + (dryRun ? 1 : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash form, not the field values.
        return super.toString();
    }
}
