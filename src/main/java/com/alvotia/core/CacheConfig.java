/*
 * Holds cache, upload and sync tuning values plus a per-key map of SyncSettings, and nests a
 * builder whose boxed fields stay null until set. To build one, call the builder setters and then
 * build(), which hands the builder to the CacheConfig(Builder2) constructor. That constructor
 * reads each field through the builder's static accessors and uses the matching DEFAULT_ constant
 * when the field is null. toBuilder() goes the other way and copies the current values into a
 * fresh builder, so a variant can be built from an existing config. The per-key queries look the
 * key up in the settings map and fall back to static SyncSettings defaults when the map or the
 * entry is missing.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class CacheConfig {
    /**
     * 30 * 1024 = 30,720.
     */
    public static final int DEFAULT_SIZE_LIMIT = 30 * 1024;
    /**
     * Twenty-four hours in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, computed in long
     * arithmetic because of the L suffixes.
     */
    public static final long DEFAULT_TTL_MILLIS = 24L * 60L * 60L * 1000L;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final long DEFAULT_MAX_TOTAL_BYTES = 10L * 1024L * 1024L;
    public static final int DEFAULT_MAX_COUNT = 10;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final long DEFAULT_CHUNK_BYTES = 1024L * 1024L;
    public static final int DEFAULT_BATCH_SIZE = 500;
    public static final boolean DEFAULT_UPLOAD_ENABLED = true;
    public static final boolean DEFAULT_RETRY_ENABLED = true;
    /**
     * 300 * 1024 = 307,200 bytes.
     */
    public static final long DEFAULT_MIN_BYTES = 300L * 1024L;
    public static final boolean DEFAULT_DEBUG_MODE = false;
    public static final boolean DEFAULT_VERBOSE = false;
    private int sizeLimit;
    private long ttlMillis;
    private long maxTotalBytes;
    private int maxCount;
    private long chunkBytes;
    private int batchSize;
    /**
     * This field is public and writable, so code can change it directly without the builder, and
     * equals and hashCode will see the change.
     */
    @VisibleForTesting
    public boolean uploadEnabled;
    @VisibleForTesting
    private boolean retryEnabled;
    private long minBytes;
    /**
     * The no-arg constructor and resetToDefaults install an empty HashMap here, and the builder
     * constructor substitutes one for null. setSettings can still store null, which the is...For
     * methods treat like a missing key.
     */
    private Map<String, SyncSettings> settings;
    private boolean debugMode;
    private boolean verbose;

    /**
     * Delegates to resetToDefaults so that a new instance and a reset instance always hold the
     * same starting values.
     */
    public CacheConfig() {
        resetToDefaults();
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public long getChunkBytes() {
        return chunkBytes;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it affect later per-key
     * lookups, equals and hashCode.
     */
    public Map<String, SyncSettings> getSettings() {
        return settings;
    }

    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Each field takes the builder value when it is non-null and otherwise the default. The
     * accessor is called twice per field: once for the null test and once to unbox the value.
     */
    public CacheConfig(CacheConfig.Builder2 builder2) {
        sizeLimit = (Builder2.getSizeLimit(builder2) != null) ? Builder2.getSizeLimit(builder2) : DEFAULT_SIZE_LIMIT;
        ttlMillis = (Builder2.getTtlMillis(builder2) != null) ? Builder2.getTtlMillis(builder2) : DEFAULT_TTL_MILLIS;
        maxTotalBytes = (Builder2.getMaxTotalBytes(builder2) != null) ? Builder2.getMaxTotalBytes(builder2) : DEFAULT_MAX_TOTAL_BYTES;
        maxCount = (Builder2.getMaxCount(builder2) != null) ? Builder2.getMaxCount(builder2) : DEFAULT_MAX_COUNT;
        chunkBytes = (Builder2.getChunkBytes(builder2) != null) ? Builder2.getChunkBytes(builder2) : DEFAULT_CHUNK_BYTES;
        // Builder2.getRetryEnabled returns the builder's batchSize, so this line fills batchSize
        // from the value given to setBatchSize. The boolean retry flag is read two lines below
        // through getRetryEnabled2.
        batchSize = (Builder2.getRetryEnabled(builder2) != null) ? Builder2.getRetryEnabled(builder2) : DEFAULT_BATCH_SIZE;
        uploadEnabled = (Builder2.getUploadEnabled(builder2) != null) ? Builder2.getUploadEnabled(builder2) : DEFAULT_UPLOAD_ENABLED;
        retryEnabled = (Builder2.getRetryEnabled2(builder2) != null) ? Builder2.getRetryEnabled2(builder2) : DEFAULT_RETRY_ENABLED;
        minBytes = (Builder2.getMinBytes(builder2) != null) ? Builder2.getMinBytes(builder2) : DEFAULT_MIN_BYTES;
        // The raw Map from getSettings is cast without a check. The reference is kept as is, so
        // the config and its builder share one map.
        settings = (Builder2.getSettings(builder2) != null) ? (Map<String, SyncSettings>) Builder2.getSettings(builder2) : new HashMap<String, SyncSettings>();
        debugMode = (Builder2.getDebugMode(builder2) != null) ? Builder2.getDebugMode(builder2) : DEFAULT_DEBUG_MODE;
        verbose = (Builder2.getVerbose(builder2) != null) ? Builder2.getVerbose(builder2) : DEFAULT_VERBOSE;
    }

    /**
     * Returns the entry's active flag, or SyncSettings.defaultActive when the map is null or has
     * no entry for the key; for example, an empty map gives the default for every key.
     */
    public boolean isActiveFor(String key) {
        if (settings != null) {
            SyncSettings syncSettings = settings.get(key);
            if (syncSettings != null) {
                return syncSettings.getActive();
            }
        }
        return SyncSettings.defaultActive;
    }

    /**
     * Uses the same lookup as isActiveFor but returns the entry's batching flag, falling back to
     * SyncSettings.defaultBatching.
     */
    public boolean isVisibleFor(String key) {
        if (settings != null) {
            SyncSettings syncSettings = settings.get(key);
            if (syncSettings != null) {
                return syncSettings.getBatching();
            }
        }
        return SyncSettings.defaultBatching;
    }

    /**
     * Replaces the map reference without copying it. Passing null is accepted, and every per-key
     * query then returns its SyncSettings default.
     */
    @VisibleForTesting
    public void setSettings(Map<String, SyncSettings> settings) {
        this.settings = settings;
    }

    /**
     * Same lookup pattern, returning the entry's paused flag or SyncSettings.defaultPaused.
     */
    public boolean isSuppressedFor(String key) {
        if (settings != null) {
            SyncSettings syncSettings = settings.get(key);
            if (syncSettings != null) {
                return syncSettings.getPaused();
            }
        }
        return SyncSettings.defaultPaused;
    }

    /**
     * Returns the per-key verbose flag from SyncSettings, which is separate from the config-wide
     * verbose field.
     */
    public boolean isEnabledFor(String key) {
        if (settings != null) {
            SyncSettings syncSettings = settings.get(key);
            if (syncSettings != null) {
                return syncSettings.getVerbose();
            }
        }
        return SyncSettings.defaultVerbose;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public long getTtlMillis() {
        return ttlMillis;
    }

    /**
     * Sets every field on a new builder, so build() on it gives a config equal to this one while
     * settings is non-null. A null map instead comes back as a new empty map, which is not equal
     * to null.
     */
    public CacheConfig.Builder2 toBuilder() {
        return (new CacheConfig.Builder2())
                .setSizeLimit(sizeLimit)
                .setTtlMillis(ttlMillis)
                .setMaxTotalBytes(maxTotalBytes)
                .setMaxCount(maxCount)
                .setChunkBytes(chunkBytes)
                .setBatchSize(batchSize)
                .setUploadEnabled(uploadEnabled)
                .setRetryEnabled(retryEnabled)
                .setMinBytes(minBytes)
                .setSettings(settings)
                .setDebugMode(debugMode)
                .setVerbose(verbose);
    }

    /**
     * Requires the exact same class and compares all twelve fields, settings last. Settings are
     * compared null-aware through Map.equals.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            CacheConfig cacheConfig = (CacheConfig) object;
            if (sizeLimit != cacheConfig.sizeLimit) {
                return false;
            } else if (ttlMillis != cacheConfig.ttlMillis) {
                return false;
            } else if (maxTotalBytes != cacheConfig.maxTotalBytes) {
                return false;
            } else if (maxCount != cacheConfig.maxCount) {
                return false;
            } else if (chunkBytes != cacheConfig.chunkBytes) {
                return false;
            } else if (batchSize != cacheConfig.batchSize) {
                return false;
            } else if (uploadEnabled != cacheConfig.uploadEnabled) {
                return false;
            } else if (retryEnabled != cacheConfig.retryEnabled) {
                return false;
            } else if (minBytes != cacheConfig.minBytes) {
                return false;
            } else if (debugMode != cacheConfig.debugMode) {
                return false;
            } else if (verbose != cacheConfig.verbose) {
                return false;
            } else {
                return settings != null ? settings.equals(cacheConfig.settings) : cacheConfig.settings == null;
            }
        } else {
            return false;
        }
    }

    /**
     * Combines the same twelve fields that equals compares, using the 31 multiplier, so equal
     * configs get equal hashes. Each long is folded as (int)(v ^ (v >>> 32)); for example,
     * 86,400,000 has no upper bits set and folds to itself.
     */
    @Override
    public int hashCode() {
        int result = sizeLimit;
        result = 31 * result + (int) (ttlMillis ^ (ttlMillis >>> 32));
        result = 31 * result + (int) (maxTotalBytes ^ (maxTotalBytes >>> 32));
        result = 31 * result + maxCount;
        result = 31 * result + (int) (chunkBytes ^ (chunkBytes >>> 32));
        result = 31 * result + batchSize;
        result = 31 * result + (uploadEnabled ? 1 : 0);
        result = 31 * result + (retryEnabled ? 1 : 0);
        result = 31 * result + (settings != null ? settings.hashCode() : 0);
        result = 31 * result + (int) (minBytes ^ (minBytes >>> 32));
        result = 31 * result + (debugMode ? 1 : 0);
        result = 31 * result + (verbose ? 1 : 0);
        return result;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public long getMaxTotalBytes() {
        return maxTotalBytes;
    }

    public boolean isVerbose() {
        return verbose;
    }

    /**
     * Sets every field to its DEFAULT_ value and swaps in a new empty map, dropping all per-key
     * entries. The previous map object itself is not cleared.
     */
    public void resetToDefaults() {
        sizeLimit = DEFAULT_SIZE_LIMIT;
        ttlMillis = DEFAULT_TTL_MILLIS;
        maxTotalBytes = DEFAULT_MAX_TOTAL_BYTES;
        maxCount = DEFAULT_MAX_COUNT;
        chunkBytes = DEFAULT_CHUNK_BYTES;
        batchSize = DEFAULT_BATCH_SIZE;
        uploadEnabled = DEFAULT_UPLOAD_ENABLED;
        retryEnabled = DEFAULT_RETRY_ENABLED;
        minBytes = DEFAULT_MIN_BYTES;
        settings = new HashMap<>();
        debugMode = DEFAULT_DEBUG_MODE;
        verbose = DEFAULT_VERBOSE;
    }

    public long getMinBytes() {
        return minBytes;
    }

    /**
     * Returns Object's class-name-and-hash form, not the field values.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * A null field means "use the default". Every setter returns this for chaining and also
     * accepts null, which puts that field back to its default.
     */
    public static class Builder2 {
        private Integer sizeLimit;
        private Long ttlMillis;
        private Long maxTotalBytes;
        private Integer maxCount;
        private Long chunkBytes;
        private Integer batchSize;
        private Boolean uploadEnabled;
        private Boolean retryEnabled;
        private Long minBytes;
        private Map<String, SyncSettings> settings;
        private Boolean debugMode;
        private Boolean verbose;

        public CacheConfig.Builder2 setUploadEnabled(Boolean uploadEnabled) {
            this.uploadEnabled = uploadEnabled;
            return this;
        }

        public CacheConfig.Builder2 setRetryEnabled(Boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public CacheConfig.Builder2 setVerbose(Boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public CacheConfig.Builder2 setDebugMode(Boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public CacheConfig.Builder2 setBatchSize(Integer batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public CacheConfig.Builder2 setTtlMillis(Long ttlMillis) {
            this.ttlMillis = ttlMillis;
            return this;
        }

        public CacheConfig.Builder2 setSizeLimit(Integer sizeLimit) {
            this.sizeLimit = sizeLimit;
            return this;
        }

        public CacheConfig.Builder2 setMaxCount(Integer maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public static Boolean getVerbose(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.verbose;
        }

        public CacheConfig.Builder2 setMinBytes(Long minBytes) {
            this.minBytes = minBytes;
            return this;
        }

        public CacheConfig.Builder2 setChunkBytes(Long chunkBytes) {
            this.chunkBytes = chunkBytes;
            return this;
        }

        public CacheConfig.Builder2 setMaxTotalBytes(Long maxTotalBytes) {
            this.maxTotalBytes = maxTotalBytes;
            return this;
        }

        public static Long getTtlMillis(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.ttlMillis;
        }

        public static Boolean getDebugMode(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.debugMode;
        }

        public CacheConfig.Builder2 setSettings(Map<String, SyncSettings> settings) {
            this.settings = settings;
            return this;
        }

        /**
         * Each call creates a new CacheConfig, so one builder can produce several configs, and any
         * map set on the builder is shared by all of them.
         */
        public CacheConfig build() {
            return new CacheConfig(this);
        }

        public static Integer getSizeLimit(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.sizeLimit;
        }

        public static Long getMaxTotalBytes(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.maxTotalBytes;
        }

        /**
         * Returns a raw Map, which is why the constructor needs a cast.
         */
        public static Map getSettings(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.settings;
        }

        public static Long getMinBytes(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.minBytes;
        }

        /**
         * Returns batchSize, not a boolean; the constructor uses it to fill batchSize.
         */
        public static Integer getRetryEnabled(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.batchSize;
        }

        /**
         * Supplies the boolean that the constructor stores in retryEnabled.
         */
        public static Boolean getRetryEnabled2(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.retryEnabled;
        }

        public static Long getChunkBytes(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.chunkBytes;
        }

        public static Boolean getUploadEnabled(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.uploadEnabled;
        }

        public static Integer getMaxCount(CacheConfig.Builder2 cacheBuilder) {
            return cacheBuilder.maxCount;
        }
    }
}
