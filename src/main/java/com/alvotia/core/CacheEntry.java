/*
 * Holds one event or cache record, built in one of three ways: a copy constructor that takes each
 * field from another entry, a three-argument constructor that sets only timestamp, expiry and
 * payload, and Builder2, whose build() runs the private constructor. On the builder path, unset
 * timestamp, appId and priority are filled from ServiceLocator and ComponentProvider2, and
 * metadata is rebuilt from other builder fields, so the entry can differ from the raw builder
 * values. toBuilder carries the builder fields back out but not expiry or payload. equals and
 * hashCode cover all fifteen fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Immutable apart from source and duration; ordering by compareTo uses only the timestamp, so it
 * is inconsistent with equals: two entries with equal timestamps compare as 0 yet may differ in
 * every other field.
 * <p>
 * An entry built from a timestamp, an expiry and a JSON payload is a cache record: two such
 * entries are equal only when timestamp, expiry and payload all match.
 */
public class CacheEntry implements Comparable<CacheEntry>, Marker2{

    /**
     * Set from the builder's locale; buildMetadata also passes it to the metadata's appVersion.
     */
    private final String locale;

    /**
     * Boxed so an unset value can be told apart: the builder path replaces null with the
     * scheduler's timestamp, while the three-argument constructor leaves it null.
     */
    private final Long priority;

    /**
     * The only field compareTo looks at; a builder timestamp of 0 counts as unset and becomes the
     * logger module's elapsed value.
     */
    private final long timestamp;

    /**
     * On the builder path this is rebuilt by buildMetadata rather than taken as passed in; the
     * copy constructor takes it as is.
     */
    @NonNull
    private final SignalRecord metadata;

    private final String signature;

    private final String appId;

    @NonNull
    private final String category;

    private final Long count;

    /**
     * Not final: setSource can replace it after construction, and hasSource tests it for null.
     */
    private DeviceSession source;

    private final String label;

    /**
     * Not final: setDuration, clearDuration and adjustDuration change it later, and null means no
     * duration, which adjustDuration leaves alone.
     */
    private Long duration;

    private final String tag;

    private final String description;

    /**
     * Only the three-argument and copy constructors assign expiry and payload; the builder path
     * leaves expiry at 0 and payload null.
     */
    private long expiry;

    private JSONObject payload;

    /**
     * Assigns each field by reference, so the payload JSONObject and the metadata object are
     * shared with the entry copied from.
     */
    public CacheEntry(@NonNull CacheEntry copy) {
        this.source = copy.getSource();
        this.appId = copy.getAppId();
        this.timestamp = copy.getTimestamp();
        this.label = copy.getLabel();
        this.metadata = copy.getMetadata();
        this.category = copy.getCategory();
        // Reads the field rather than getPriority(), which returns a primitive long, so a null
        // priority stays null here.
        this.priority = copy.priority;
        this.locale = copy.getLocale();
        this.tag = copy.getTag();
        this.duration = copy.getDuration();
        this.signature = copy.getSignature();
        this.description = copy.getDescription();
        this.count = copy.getCount();
        this.expiry = copy.getExpiry();
        this.payload = copy.getPayload();
    }

    public CacheEntry(long timestamp, long expiry, @Nullable JSONObject payload) {
        this.timestamp = timestamp;
        this.expiry = expiry;
        this.payload = payload;
        this.locale = null;
        this.priority = null;
        this.metadata = null;
        this.signature = null;
        this.appId = null;
        this.category = null;
        this.count = null;
        this.label = null;
        this.tag = null;
        this.description = null;
    }

    @Nullable
    public JSONObject getPayload() {
        return payload;
    }

    public long getExpiry() {
        return expiry;
    }

    /**
     * Fallbacks for unset builder values: timestamp 0 becomes the logger module's elapsed value, a
     * null appId becomes the logger module's label, and a null priority becomes the scheduler's
     * timestamp. Other fields are taken as set, except metadata, which buildMetadata derives.
     */
    private CacheEntry(Builder2 builder) {
        source = Builder2.sourceOf(builder);
        timestamp = Builder2.timestampOf(builder) != 0 ? Builder2.timestampOf(builder) : (ServiceLocator.getLoggerModule()).getElapsed();
        appId = Builder2.appIdOf(builder) != null? Builder2.appIdOf(builder) : ServiceLocator.getLoggerModule().getLabel();
        count = Builder2.countOf(builder);
        label = Builder2.labelOf(builder);
        metadata = buildMetadata(builder);
        category = Builder2.categoryOf(builder);
        priority = Builder2.priorityOf(builder) != null ? Builder2.priorityOf(builder) : ComponentProvider2.getScheduler().getTimestamp();
        locale = Builder2.localeOf(builder);
        tag = Builder2.tagOf(builder);
        duration = Builder2.durationOf(builder);
        signature = Builder2.signatureOf(builder);
        description = Builder2.descriptionOf(builder);
    }

    /**
     * Starts from the builder's metadata through toBuilder, or a new SignalRecord.Builder, then
     * sets deviceId from category, sessionToken from label, appVersion from locale and locale from
     * tag. SessionTracker's reportEvent, for example, passes category "sdk_detection", label
     * "arrival", locale "BACKGROUND" and no tag, so deviceId gets "sdk_detection", sessionToken
     * "arrival", appVersion "BACKGROUND", and locale is passed null.
     */
    private SignalRecord buildMetadata(Builder2 builder) {
        SignalRecord.Builder SignalRecordBuilder = Builder2.metadataOf(builder) != null ? Builder2.metadataOf(builder).toBuilder() : new SignalRecord.Builder();

            return SignalRecordBuilder.deviceId(Builder2.categoryOf(builder))
                    .sessionToken(Builder2.labelOf(builder))
                    .appVersion(Builder2.localeOf(builder))
                    .locale(Builder2.tagOf(builder))
                    .build();
    }

    /**
     * Stores delta minus the current duration: with duration 300 and delta 1000 it becomes 700,
     * and the same call again gives back 300.
     */
    public void adjustDuration(long delta) {
        if(this.duration != null) {
            this.duration = delta - this.duration;
        }
    }

    /**
     * Ordering uses timestamp alone, and a null argument compares as 0 instead of throwing.
     */
    @Override
    public int compareTo(CacheEntry e) {
        return e != null ? Long.compare(this.timestamp, e.timestamp) : 0;
    }

    /**
     * The marker is ignored; build() passes null and the call goes straight to the private builder
     * constructor.
     */
    public CacheEntry(Builder2 builder, ConstructorTag marker) {
        this(builder);
    }

    public void setSource(@NonNull DeviceSession source) {
        this.source = source;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getTag() {
        return this.tag;
    }

    public DeviceSession getSource() {
        return this.source;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void clearDuration() {
        this.duration = null;
    }

    @NonNull
    public String getCategory() {
        return this.category;
    }

    /**
     * Expiry and payload are not carried over. Building again keeps the timestamp, appId and
     * priority the defaults already filled, and buildMetadata sets the same four metadata fields
     * from the same builder values.
     */
    public Builder2 toBuilder() {
        return new Builder2()
                .source(this.source)
                .timestamp(this.timestamp)
                .appId(this.appId)
                .count(this.count)
                .label(this.label)
                .metadata(this.metadata)
                .category(this.category)
                .priority(this.priority)
                .locale(this.locale)
                .tag(this.tag)
                .duration(this.duration)
                .signature(this.signature)
                .description(this.description);
    }

    public Long getCount() {
        return count;
    }

    @NonNull
    public SignalRecord getMetadata() {
        return metadata;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasSource() {
        return source != null;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public String getAppId() {
        return appId;
    }

    public long getPriority() {
        return priority;
    }

    public Long getDuration() {
        return duration;
    }

    /**
     * Chainable builder whose setters each return this; category starts as "localization" unless
     * replaced, and build() hands the builder to the private constructor, which applies the
     * defaults.
     */
    public static class Builder2 {
        private DeviceSession source;
        private long timestamp;
        private String appId;
        private Long count;
        private String label;
        private SignalRecord metadata;
        @NonNull
        private String category = "localization";
        private Long priority;
        private String locale;
        private String tag;
        private Long duration;
        private String signature;
        private String description;

        public Builder2() {
        }

        public Builder2 source(DeviceSession source) {
            this.source = source;
            return this;
        }

        public Builder2 timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder2 appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder2 count(Long count) {
            this.count = count;
            return this;
        }

        public Builder2 metadata(SignalRecord metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder2 label(String label) {
            this.label = label;
            return this;
        }

        public Builder2 category(String category) {
            this.category = category;
            return this;
        }

        public Builder2 priority(Long priority) {
            this.priority = priority;
            return this;
        }

        public Builder2 locale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder2 tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder2 duration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder2 signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder2 description(String description) {
            this.description = description;
            return this;
        }

        public CacheEntry build() {
            return new CacheEntry(this, null);
        }

        /**
         * Static readers that the private constructor and buildMetadata use to pull each field
         * from a builder.
         */
        public static String categoryOf(Builder2 builder) {
            return builder.category;
        }

        public static String labelOf(Builder2 builder) {
            return builder.label;
        }

        public static String localeOf(Builder2 builder) {
            return builder.locale;
        }

        public static String tagOf(Builder2 builder) {
            return builder.tag;
        }

        public static long timestampOf(Builder2 builder) {
            return builder.timestamp;
        }

        public static SignalRecord metadataOf(Builder2 builder) {
            return builder.metadata;
        }

        public static String signatureOf(Builder2 builder) {
            return builder.signature;
        }

        public static String appIdOf(Builder2 builder) {
            return builder.appId;
        }

        public static Long countOf(Builder2 builder) {
            return builder.count;
        }

        public static Long priorityOf(Builder2 builder) {
            return builder.priority;
        }

        public static Long durationOf(Builder2 builder) {
            return builder.duration;
        }

        public static String descriptionOf(Builder2 builder) {
            return builder.description;
        }

        public static DeviceSession sourceOf(Builder2 builder) {
            return builder.source;
        }

    }

    /**
     * Requires the exact same class, compares all fifteen fields including expiry and payload, and
     * treats two nulls in a field as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheEntry fileMetadata = (CacheEntry) o;

        if (timestamp != fileMetadata.timestamp) return false;
        if (source != null ? !source.equals(fileMetadata.source) : fileMetadata.source != null)
            return false;
        if (appId != null ? !appId.equals(fileMetadata.appId) : fileMetadata.appId != null)
            return false;
        if (label != null ? !label.equals(fileMetadata.label) : fileMetadata.label != null)
            return false;
        if (metadata != null ? !metadata.equals(fileMetadata.metadata) : fileMetadata.metadata != null)
            return false;
        if (category != null ? !category.equals(fileMetadata.category) : fileMetadata.category != null)
            return false;
        if (expiry != fileMetadata.expiry) return false;
        if (payload != null ? !payload.equals(fileMetadata.payload) : fileMetadata.payload != null)
            return false;
        if (priority != null ? !priority.equals(fileMetadata.priority) : fileMetadata.priority != null)
            return false;
        if (locale != null ? !locale.equals(fileMetadata.locale) : fileMetadata.locale != null)
            return false;
        if (tag != null ? !tag.equals(fileMetadata.tag) : fileMetadata.tag != null) return false;
        if (duration != null ? !duration.equals(fileMetadata.duration) : fileMetadata.duration != null)
            return false;
        if (signature != null ? !signature.equals(fileMetadata.signature) : fileMetadata.signature != null)
            return false;
        if (description != null ? !description.equals(fileMetadata.description) : fileMetadata.description != null)
            return false;
        return count != null ? count.equals(fileMetadata.count) : fileMetadata.count == null;
    }

    /**
     * Mixes the same fields as equals with the multiply-by-31 step, folding each long by XORing
     * its high 32 bits into its low bits: a timestamp of 2^32 + 5 folds to 5 XOR 1, which is 4.
     */
    @Override
    public int hashCode() {
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (int) (expiry ^ (expiry >>> 32));
        result = 31 * result + (payload != null ? payload.hashCode() : 0);
        result = 31 * result + (priority != null ? priority.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        return result;
    }

    /**
     * Object's form is the class name, "@" and the hex of hashCode(), which here is the
     * field-based hash, so equal entries print alike.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

}
