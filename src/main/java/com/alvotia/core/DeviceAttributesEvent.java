package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceAttributesEvent extends BaseEvent3 {

    private final DeviceAttributeSignals signals;
    private final Long eventTime;

    public DeviceAttributesEvent(DeviceAttributesEventBuilder builder) {
        super(builder);
        this.signals = builder.getSignals();
        this.eventTime = builder.getEventTime();

    }

    @Override
    public String getAppId() {
        return StringConstants2.CONST_12;
    }

    @Override
    public Map<String, Serializable> createParams() {
        Map<String, Serializable> params = new HashMap<>();
        params.putAll(EventMapper.toMap(signals.getEvent()));
        params.putAll(SettingsMapBuilder.toMap(signals.getSettings()));
        params.putAll(TrackingMapBuilder.buildTrackingMap(signals.getTracking()));
        params.putAll(EventSerializer.toMap(signals.getSerializedEvents()));
        params.putAll(InfoSerializer.toMap(signals.getInfo()));
        params.putAll(RequestParamsMapper.toParamsMap(signals.getRequest()));
        params.putAll(SensorDataMapper.toMap(signals.getSensorData()));
        params.putAll(TaggedMessageMapper.toMap(signals.getEntries()));
        params.putAll(ParamsMapper.buildParams(signals.getParams()));
        params.putAll(PairMapper.toMap(signals.getPairs()));
        params.putAll(Serializer.toMap(signals.getSerialized()));
        params.putAll(PropertiesMapper.toMap(signals.getProperties()));
        params.putAll(EventData2.toMap(signals.getMetrics()));
        MapUtils.putIfNotNull(params, EncryptedConstants.encryptedConstant, signals.getEncrypted());
        MapUtils.putIfNotNull(params, Constants.CONFIG_VALUE, signals.getConfig());
        MapUtils.putIfNotNull(params, StringConstants15.VALUE, TimedKeyValueMapper.toMapList(signals.getValues()));
        MapUtils.putIfNotNull(params, FieldKeys.keyFirst, signals.getFirstValue());
        MapUtils.putIfNotNull(params, SingleKey.KEY_ONE, signals.getSingleValue());
        MapUtils.putIfNotNull(params, FieldKeys.keySecond, eventTime);

        IdTimestampPair pair = signals.getIdTimestamp();

        if(pair != null) {
            SampleRecord sampleRecord = new SampleRecord(pair);
            params.putAll(sampleRecord.toMap());
        }

        return params;
    }

    public static class DeviceAttributesEventBuilder extends BaseEvent2.Builder2<DeviceAttributesEventBuilder> {

        private DeviceAttributeSignals signals;
        private Long eventTime;

        @Override
        public DeviceAttributesEventBuilder build() {
            return this;
        }

        public DeviceAttributesEvent buildEvent() {
            return new DeviceAttributesEvent(this);
        }

        public DeviceAttributeSignals getSignals() {
            return signals;
        }

        public DeviceAttributesEventBuilder setSignals(DeviceAttributeSignals signals) {
            this.signals = signals;
            return this;
        }

        public Long getEventTime() {
            return eventTime;
        }

        public DeviceAttributesEventBuilder setEventTime(Long eventTime) {
            this.eventTime = eventTime;
            return this;
        }
    }
}
