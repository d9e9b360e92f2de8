/*
 * Combines nineteen independent values into one object with final fields, built through the nested
 * Builder2. The values are objects of many kinds, plus a list of TimedKeyValue entries, a String
 * and boxed Boolean and Long values. Any of them may be null, because build performs no checks and
 * simply copies the builder's current values through its static getters. toBuilder runs the same
 * path in reverse: it seeds a new builder from an existing instance so that a changed copy can be
 * built. equals and hashCode both cover all nineteen fields, so two requests are equal only when
 * each pair of fields is equal or both are null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.List;

public class Request2 {

    private final DeviceSignal deviceSignal;
    private final StringPair stringPair;
    private final KeyValuePair keyValuePair;
    private final SignalSet signalSet;
    private final StatusInfo status;
    private final TaggedMessage taggedMessage;
    /**
     * A boxed Long, so null can mean "not set". Null and 0 are different values to equals and
     * hashCode.
     */
    private final Long expiry;
    private final SessionMetrics sessionMetrics;
    /**
     * A Boolean with three states: true, false and null. Unboxing a null value, as in if
     * (request.isEnabled()), throws NullPointerException.
     */
    private final Boolean enabled;
    private final String label;
    private final DeviceSignals2 deviceSignals2;
    private final ConfigSnapshot3 configSnapshot;
    /**
     * Holds the list the builder received, not a copy. Changes to that list after build change
     * this request's equals and hashCode results.
     */
    private final List<TimedKeyValue> timedKeyValues;
    private final DeviceSignals deviceSignals;
    private final IdTimestampPair idTimestampPair;
    private final EventData eventData;
    private final StringTriplet stringTriplet;
    /**
     * Boxed like expiry, so an unset sequence id stays null instead of becoming 0.
     */
    private final Long sequenceId;
    private final SignalSnapshot2 signalSnapshot;

    /**
     * Reachable only through Builder2.build. Each value is read once, so later setter calls on the
     * same builder leave already built requests untouched.
     */
    private Request2(Builder2 builder) {
        configSnapshot = Builder2.getConfigSnapshot(builder);
        status = Builder2.getStatus(builder);
        stringTriplet = Builder2.getStringTriplet(builder);
        deviceSignal = Builder2.getDeviceSignal(builder);
        deviceSignals = Builder2.getDeviceSignals(builder);
        sessionMetrics = Builder2.getSessionMetrics(builder);
        stringPair = Builder2.getStringPair(builder);
        taggedMessage = Builder2.getTaggedMessage(builder);
        signalSet = Builder2.getSignalSet(builder);
        keyValuePair = Builder2.getKeyValuePair(builder);
        // The raw List from the builder getter is assigned to a typed field as an unchecked
        // conversion. The typed setter ensures the elements match.
        timedKeyValues = Builder2.getTimedKeyValues(builder);
        idTimestampPair = Builder2.getIdTimestampPair(builder);
        enabled = Builder2.getEnabled(builder);
        sequenceId = Builder2.getSequenceId(builder);
        expiry = Builder2.getExpiry(builder);
        label = Builder2.getLabel(builder);
        deviceSignals2 = Builder2.getDeviceSignals2(builder);
        signalSnapshot = Builder2.getSignalSnapshot(builder);
        eventData = Builder2.getEventData(builder);
    }

    public Long getSequenceId() {
        return sequenceId;
    }

    public StatusInfo getStatus() {
        return status;
    }

    public StringPair getStringPair() {
        return stringPair;
    }

    public ConfigSnapshot3 getConfigSnapshot() {
        return configSnapshot;
    }

    public String getLabel() {
        return label;
    }

    public DeviceSignals2 getDeviceSignals2() {
        return deviceSignals2;
    }

    /**
     * Returns a builder that holds the same values, so one field can be changed and a new instance
     * built. The id and timestamp pair is passed to the new builder as well, like every other
     * field. Any new field must be added here as well as in the
     * constructor, equals and hashCode.
     */
    public Builder2 toBuilder() {
        // The new builder receives the same object references, not copies. The returned builder
        // and this request therefore share every nested object and the list until a setter
        // replaces one of them.
        return new Builder2()
            .setKeyValuePair(keyValuePair)
            .setSignalSet(signalSet)
            .setTaggedMessage(taggedMessage)
            .setEnabled(enabled)
            .setDeviceSignals(deviceSignals)
            .setTimedKeyValues(timedKeyValues)
            .setIdTimestampPair(idTimestampPair)
            .setStringTriplet(stringTriplet)
            .setStringPair(stringPair)
            .setSequenceId(sequenceId)
            .setSessionMetrics(sessionMetrics)
            .setDeviceSignal(deviceSignal)
            .setStatus(status)
            .setConfigSnapshot(configSnapshot)
            .setSignalSnapshot(signalSnapshot)
            .setExpiry(expiry)
            .setLabel(label)
            .setDeviceSignals2(deviceSignals2)
            .setEventData(eventData);
    }

    /**
     * Returns the boxed value unchanged, so callers must handle null before treating it as a plain
     * boolean.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    public DeviceSignal getDeviceSignal() {
        return deviceSignal;
    }

    public SessionMetrics getSessionMetrics() {
        return sessionMetrics;
    }

    public SignalSnapshot2 getSignalSnapshot() {
        return signalSnapshot;
    }

    public KeyValuePair getKeyValuePair() {
        return keyValuePair;
    }

    public SignalSet getSignalSet() {
        return signalSet;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // Request2.
        if (obj == null || getClass() != obj.getClass()) return false;

        Request2 that = (Request2) obj;

        // Every reference field follows the same pattern. Two nulls count as equal, a null against
        // a non-null as unequal, and otherwise the field's own equals decides. The first mismatch
        // returns false.
        if (configSnapshot != null ? !configSnapshot.equals(that.configSnapshot) : that.configSnapshot != null)
            return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (stringTriplet != null ? !stringTriplet.equals(that.stringTriplet) : that.stringTriplet != null)
            return false;
        if (deviceSignal != null ? !deviceSignal.equals(that.deviceSignal) : that.deviceSignal != null)
            return false;
        if (deviceSignals != null ? !deviceSignals.equals(that.deviceSignals) : that.deviceSignals != null)
            return false;
        if (sessionMetrics != null ? !sessionMetrics.equals(that.sessionMetrics) : that.sessionMetrics != null)
            return false;
        if (stringPair != null ? !stringPair.equals(that.stringPair) : that.stringPair != null)
            return false;
        if (taggedMessage != null ? !taggedMessage.equals(that.taggedMessage) : that.taggedMessage != null)
            return false;
        if (signalSet != null ? !signalSet.equals(that.signalSet) : that.signalSet != null)
            return false;
        if (keyValuePair != null ? !keyValuePair.equals(that.keyValuePair) : that.keyValuePair != null)
            return false;
        if (timedKeyValues != null ? !timedKeyValues.equals(that.timedKeyValues) : that.timedKeyValues != null)
            return false;
        if (idTimestampPair != null ? !idTimestampPair.equals(that.idTimestampPair) : that.idTimestampPair != null)
            return false;
        if (signalSnapshot != null ? !signalSnapshot.equals(that.signalSnapshot) : that.signalSnapshot != null)
            return false;
        // The boxed fields are compared with Boolean.equals and Long.equals, so null and false, or
        // null and 0L, count as different.
        if (enabled != null ? !enabled.equals(that.enabled) : that.enabled != null) return false;
        if (sequenceId != null ? !sequenceId.equals(that.sequenceId) : that.sequenceId != null)
            return false;
        if (expiry != null ? !expiry.equals(that.expiry) : that.expiry != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (deviceSignals2 != null ? !deviceSignals2.equals(that.deviceSignals2) : that.deviceSignals2 != null)
            return false;

        // The last field's comparison is returned directly, saving one more if statement.
        return eventData != null ? eventData.equals(that.eventData) : that.eventData == null;
    }

    @Override
    public int hashCode() {
        // Starts from configSnapshot's hash and, for each later field, multiplies by 31 and adds
        // that field's hash, where null adds 0. With every field null the result is 0. With only
        // eventData set, the result is exactly eventData.hashCode(). A value in configSnapshot
        // alone is multiplied by 31 eighteen times and wraps on int overflow.
        int result = configSnapshot != null ? configSnapshot.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (stringTriplet != null ? stringTriplet.hashCode() : 0);
        result = 31 * result + (deviceSignal != null ? deviceSignal.hashCode() : 0);
        result = 31 * result + (deviceSignals != null ? deviceSignals.hashCode() : 0);
        result = 31 * result + (sessionMetrics != null ? sessionMetrics.hashCode() : 0);
        result = 31 * result + (stringPair != null ? stringPair.hashCode() : 0);
        result = 31 * result + (taggedMessage != null ? taggedMessage.hashCode() : 0);
        result = 31 * result + (signalSet != null ? signalSet.hashCode() : 0);
        result = 31 * result + (keyValuePair != null ? keyValuePair.hashCode() : 0);
        // Here signalSnapshot is mixed in before timedKeyValues, although equals checks it later.
        // The order only shapes the hash value. A new field must be added both here and in equals
        // so that equal requests keep hashing alike.
        result = 31 * result + (signalSnapshot != null ? signalSnapshot.hashCode() : 0);
        result = 31 * result + (timedKeyValues != null ? timedKeyValues.hashCode() : 0);
        result = 31 * result + (idTimestampPair != null ? idTimestampPair.hashCode() : 0);
        result = 31 * result + (enabled != null ? enabled.hashCode() : 0);
        result = 31 * result + (sequenceId != null ? sequenceId.hashCode() : 0);
        result = 31 * result + (expiry != null ? expiry.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (deviceSignals2 != null ? deviceSignals2.hashCode() : 0);
        result = 31 * result + (eventData != null ? eventData.hashCode() : 0);
        return result;
    }

    public Long getExpiry() {
        return expiry;
    }

    public List<TimedKeyValue> getTimedKeyValues() {
        return timedKeyValues;
    }

    public DeviceSignals getDeviceSignals() {
        return deviceSignals;
    }

    public TaggedMessage getTaggedMessage() {
        return taggedMessage;
    }

    public StringTriplet getStringTriplet() {
        return stringTriplet;
    }

    public EventData getEventData() {
        return eventData;
    }

    @NonNull
    @Override
    public String toString() {
        // Falls back to Object's class-name-and-hash text, so no field contents are printed.
        return super.toString();
    }

    public IdTimestampPair getIdTimestampPair() {
        return idTimestampPair;
    }

    /**
     * A mutable collector with one setter per field. A fresh builder has every field null, and
     * each setter stores its argument as given, including null, then returns this for chaining.
     */
    public static class Builder2 {

        private StringTriplet stringTriplet;
        private DeviceSignal deviceSignal;
        private StringPair stringPair;
        private KeyValuePair keyValuePair;
        private DeviceSignals deviceSignals;
        private SignalSet signalSet;
        private SessionMetrics sessionMetrics;
        private ConfigSnapshot3 configSnapshot;
        private StatusInfo status;
        private TaggedMessage taggedMessage;
        private Boolean enabled;
        private Long expiry;
        private String label;
        private List<TimedKeyValue> timedKeyValues;
        private IdTimestampPair idTimestampPair;
        private Long sequenceId;
        private DeviceSignals2 deviceSignals2;
        private SignalSnapshot2 signalSnapshot;
        private EventData eventData;

        public Builder2 setSequenceId(Long sequenceId) {
            this.sequenceId = sequenceId;
            return this;
        }

        public Builder2 setStringTriplet(StringTriplet tuple) {
            this.stringTriplet = tuple;
            return this;
        }

        public Builder2 setDeviceSignals(DeviceSignals deviceSignals) {
            this.deviceSignals = deviceSignals;
            return this;
        }

        public Builder2 setDeviceSignals2(DeviceSignals2 deviceSignals2) {
            this.deviceSignals2 = deviceSignals2;
            return this;
        }

        public Builder2 setSignalSnapshot(SignalSnapshot2 signalSnapshot) {
            this.signalSnapshot = signalSnapshot;
            return this;
        }

        public Builder2 setDeviceSignal(DeviceSignal deviceSignal) {
            this.deviceSignal = deviceSignal;
            return this;
        }

        public Builder2 setEventData(EventData eventData) {
            this.eventData = eventData;
            return this;
        }

        public Builder2 setSessionMetrics(SessionMetrics sessionMetrics) {
            this.sessionMetrics = sessionMetrics;
            return this;
        }

        public Builder2 setTaggedMessage(TaggedMessage taggedMessage) {
            this.taggedMessage = taggedMessage;
            return this;
        }

        /**
         * Sets the id and timestamp pair, which toBuilder also carries over.
         */
        public Builder2 setIdTimestampPair(IdTimestampPair idTimestampPair) {
            this.idTimestampPair = idTimestampPair;
            return this;
        }

        public Builder2 setSignalSet(SignalSet signalSet) {
            this.signalSet = signalSet;
            return this;
        }

        public Builder2 setStringPair(StringPair stringPair) {
            this.stringPair = stringPair;
            return this;
        }

        public Builder2 setStatus(StatusInfo status) {
            this.status = status;
            return this;
        }

        public Builder2 setConfigSnapshot(ConfigSnapshot3 configSnapshot) {
            this.configSnapshot = configSnapshot;
            return this;
        }

        public Builder2 setKeyValuePair(KeyValuePair keyValuePair) {
            this.keyValuePair = keyValuePair;
            return this;
        }

        /**
         * Passing null returns the flag to the unset state, which differs from false.
         */
        public Builder2 setEnabled(Boolean isEnabled) {
            this.enabled = isEnabled;
            return this;
        }

        public Builder2 setExpiry(Long expiry) {
            this.expiry = expiry;
            return this;
        }

        public Builder2 setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Stores the caller's list reference. Later changes to that list show up in every request
         * built from this builder.
         */
        public Builder2 setTimedKeyValues(List<TimedKeyValue> timedKeyValues) {
            this.timedKeyValues = timedKeyValues;
            return this;
        }

        /**
         * No field is required, so build never rejects input. It can be called again to produce a
         * separate instance from the builder's current values.
         */
        public Request2 build() {
            return new Request2(this);
        }

        /**
         * These static accessors take the builder as an argument and are how the Request2
         * constructor reads pending values. Because they are public, other code holding a builder
         * can read those values as well.
         */
        public static StringPair getStringPair(Builder2 builder) {
            return builder.stringPair;
        }

        public static Boolean getEnabled(Builder2 builder) {
            return builder.enabled;
        }

        public static StringTriplet getStringTriplet(Builder2 builder) {
            return builder.stringTriplet;
        }

        public static IdTimestampPair getIdTimestampPair(Builder2 builder) {
            return builder.idTimestampPair;
        }

        public static EventData getEventData(Builder2 builder) {
            return builder.eventData;
        }

        public static KeyValuePair getKeyValuePair(Builder2 builder) {
            return builder.keyValuePair;
        }

        public static String getLabel(Builder2 builder) {
            return builder.label;
        }

        public static DeviceSignals getDeviceSignals(Builder2 builder) {
            return builder.deviceSignals;
        }

        public static TaggedMessage getTaggedMessage(Builder2 builder) {
            return builder.taggedMessage;
        }

        public static SignalSet getSignalSet(Builder2 builder) {
            return builder.signalSet;
        }

        public static SessionMetrics getSessionMetrics(Builder2 builder) {
            return builder.sessionMetrics;
        }

        public static SignalSnapshot2 getSignalSnapshot(Builder2 builder) {
            return builder.signalSnapshot;
        }

        public static Long getExpiry(Builder2 builder) {
            return builder.expiry;
        }

        public static DeviceSignals2 getDeviceSignals2(Builder2 builder) {
            return builder.deviceSignals2;
        }

        public static DeviceSignal getDeviceSignal(Builder2 builder) {
            return builder.deviceSignal;
        }

        public static Long getSequenceId(Builder2 builder) {
            return builder.sequenceId;
        }

        /**
         * The raw List return type drops the element type until the constructor assigns the result
         * to its typed field.
         */
        public static List getTimedKeyValues(Builder2 builder) {
            return builder.timedKeyValues;
        }

        public static StatusInfo getStatus(Builder2 builder) {
            return builder.status;
        }

        public static ConfigSnapshot3 getConfigSnapshot(Builder2 builder) {
            return builder.configSnapshot;
        }

    }
}
