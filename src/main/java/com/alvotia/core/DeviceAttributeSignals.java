package com.alvotia.core;

import java.util.List;

/**
 * The device signals gathered for one device attributes event; each is null when its collection
 * is turned off.
 */
public class DeviceAttributeSignals {
    private final ConfigSnapshot3 configSnapshot;
    private final StatusInfo statusInfo;
    private final StringTriplet triplet;
    private final DeviceSignal deviceSignal;
    private final DeviceSignals deviceSignals;
    private final SessionMetrics sessionMetrics;
    private final StringPair stringPair;
    private final TaggedMessage taggedMessage;
    private final SignalSet signalSet;
    private final KeyValuePair keyValue;
    private final DeviceSignals2 period;
    private final SignalSnapshot2 signalSnapshot;
    private final EventData eventData;
    private final List<TimedKeyValue> timedKeyValues;
    private final IdTimestampPair idTimestamp;
    private final String id;
    private final Boolean flag;
    private final Long batteryLevel;
    private final Long checksum;

    private DeviceAttributeSignals(Builder2 builder) {
        this.configSnapshot = builder.configSnapshot;
        this.statusInfo = builder.statusInfo;
        this.triplet = builder.triplet;
        this.deviceSignal = builder.deviceSignal;
        this.deviceSignals = builder.deviceSignals;
        this.sessionMetrics = builder.sessionMetrics;
        this.stringPair = builder.stringPair;
        this.taggedMessage = builder.taggedMessage;
        this.signalSet = builder.signalSet;
        this.keyValue = builder.keyValue;
        this.period = builder.period;
        this.signalSnapshot = builder.signalSnapshot;
        this.eventData = builder.eventData;
        this.timedKeyValues = builder.timedKeyValues;
        this.idTimestamp = builder.idTimestamp;
        this.id = builder.id;
        this.flag = builder.flag;
        this.batteryLevel = builder.batteryLevel;
        this.checksum = builder.checksum;
    }

    public ConfigSnapshot3 getEvent() {
        return configSnapshot;
    }

    public StatusInfo getSettings() {
        return statusInfo;
    }

    public StringTriplet getTracking() {
        return triplet;
    }

    public DeviceSignal getSerializedEvents() {
        return deviceSignal;
    }

    public DeviceSignals getInfo() {
        return deviceSignals;
    }

    public SessionMetrics getRequest() {
        return sessionMetrics;
    }

    public StringPair getSensorData() {
        return stringPair;
    }

    public TaggedMessage getEntries() {
        return taggedMessage;
    }

    public SignalSet getParams() {
        return signalSet;
    }

    public KeyValuePair getPairs() {
        return keyValue;
    }

    public DeviceSignals2 getSerialized() {
        return period;
    }

    public SignalSnapshot2 getProperties() {
        return signalSnapshot;
    }

    public EventData getMetrics() {
        return eventData;
    }

    public List<TimedKeyValue> getValues() {
        return timedKeyValues;
    }

    public IdTimestampPair getIdTimestamp() {
        return idTimestamp;
    }

    public String getEncrypted() {
        return id;
    }

    public Boolean getConfig() {
        return flag;
    }

    public Long getFirstValue() {
        return batteryLevel;
    }

    public Long getSingleValue() {
        return checksum;
    }

    public static class Builder2 {
        private ConfigSnapshot3 configSnapshot;
        private StatusInfo statusInfo;
        private StringTriplet triplet;
        private DeviceSignal deviceSignal;
        private DeviceSignals deviceSignals;
        private SessionMetrics sessionMetrics;
        private StringPair stringPair;
        private TaggedMessage taggedMessage;
        private SignalSet signalSet;
        private KeyValuePair keyValue;
        private DeviceSignals2 period;
        private SignalSnapshot2 signalSnapshot;
        private EventData eventData;
        private List<TimedKeyValue> timedKeyValues;
        private IdTimestampPair idTimestamp;
        private String id;
        private Boolean flag;
        private Long batteryLevel;
        private Long checksum;

        public Builder2 withConfigSnapshot(ConfigSnapshot3 configSnapshot) {
            this.configSnapshot = configSnapshot;
            return this;
        }

        public Builder2 withStatusInfo(StatusInfo statusInfo) {
            this.statusInfo = statusInfo;
            return this;
        }

        public Builder2 withTriplet(StringTriplet triplet) {
            this.triplet = triplet;
            return this;
        }

        public Builder2 withDeviceSignal(DeviceSignal deviceSignal) {
            this.deviceSignal = deviceSignal;
            return this;
        }

        public Builder2 withDeviceSignals(DeviceSignals deviceSignals) {
            this.deviceSignals = deviceSignals;
            return this;
        }

        public Builder2 withSessionMetrics(SessionMetrics sessionMetrics) {
            this.sessionMetrics = sessionMetrics;
            return this;
        }

        public Builder2 withStringPair(StringPair stringPair) {
            this.stringPair = stringPair;
            return this;
        }

        public Builder2 withTaggedMessage(TaggedMessage taggedMessage) {
            this.taggedMessage = taggedMessage;
            return this;
        }

        public Builder2 withSignalSet(SignalSet signalSet) {
            this.signalSet = signalSet;
            return this;
        }

        public Builder2 withKeyValue(KeyValuePair keyValue) {
            this.keyValue = keyValue;
            return this;
        }

        public Builder2 withPeriod(DeviceSignals2 period) {
            this.period = period;
            return this;
        }

        public Builder2 withSignalSnapshot(SignalSnapshot2 signalSnapshot) {
            this.signalSnapshot = signalSnapshot;
            return this;
        }

        public Builder2 withEventData(EventData eventData) {
            this.eventData = eventData;
            return this;
        }

        public Builder2 withTimedKeyValues(List<TimedKeyValue> timedKeyValues) {
            this.timedKeyValues = timedKeyValues;
            return this;
        }

        public Builder2 withIdTimestamp(IdTimestampPair idTimestamp) {
            this.idTimestamp = idTimestamp;
            return this;
        }

        public Builder2 withId(String id) {
            this.id = id;
            return this;
        }

        public Builder2 withFlag(Boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder2 withBatteryLevel(Long batteryLevel) {
            this.batteryLevel = batteryLevel;
            return this;
        }

        public Builder2 withChecksum(Long checksum) {
            this.checksum = checksum;
            return this;
        }

        public DeviceAttributeSignals build() {
            return new DeviceAttributeSignals(this);
        }
    }
}
