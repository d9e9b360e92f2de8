package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonCodec2
{
    private static final String START_TIME_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String END_TIME_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String SESSION_ID_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String EVENT_COUNT_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String SEQUENCE_NUMBER_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String LAST_EVENT_TIME_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String EVENT_NAME_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String EVENT_SOURCE_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String EVENT_PAYLOAD_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String NETWORK_TYPE_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String CARRIER_NAME_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String SIGNAL_STRENGTH_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    private static final String PRIORITY_KEY = StringCrypto.decryptDefault(
      new byte[]{});

    public static JSONObject toJson(final EventData2 eventData) throws SerializationException
    {
        try {
            JSONObject json = new JSONObject();
            json.put(START_TIME_KEY, eventData.startTime);
            json.put(END_TIME_KEY, eventData.endTime);
            json.put(SESSION_ID_KEY, eventData.sessionId);
            json.put(EVENT_COUNT_KEY, eventData.eventCount);
            json.put(SEQUENCE_NUMBER_KEY, eventData.sequenceNumber);
            json.put(LAST_EVENT_TIME_KEY, eventData.lastEventTime);
            json.put(EVENT_NAME_KEY, eventData.eventName);
            json.put(EVENT_SOURCE_KEY, eventData.eventSource);
            json.put(EVENT_PAYLOAD_KEY, eventData.eventPayload);
            json.put(NETWORK_TYPE_KEY, eventData.networkType);
            json.put(CARRIER_NAME_KEY, eventData.carrierName);
            json.put(SIGNAL_STRENGTH_KEY, eventData.signalStrength);
            json.put(PRIORITY_KEY, eventData.priority);
            return json;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(final EventData2 eventData, final JSONObject json) throws SerializationException
    {
        try {
            if (!json.isNull(START_TIME_KEY)) {
                eventData.startTime = json.getLong(START_TIME_KEY);
            }

            if (!json.isNull(END_TIME_KEY)) {
                eventData.endTime = json.getLong(END_TIME_KEY);
            }

            if (!json.isNull(SESSION_ID_KEY)) {
                eventData.sessionId = json.getString(SESSION_ID_KEY);
            }

            if (!json.isNull(EVENT_COUNT_KEY)) {
                eventData.eventCount = json.getLong(EVENT_COUNT_KEY);
            }

            if (!json.isNull(SEQUENCE_NUMBER_KEY)) {
                eventData.sequenceNumber = json.getLong(SEQUENCE_NUMBER_KEY);
            }

            if (!json.isNull(LAST_EVENT_TIME_KEY)) {
                eventData.lastEventTime = json.getLong(LAST_EVENT_TIME_KEY);
            }

            if (!json.isNull(EVENT_NAME_KEY)) {
                eventData.eventName = json.getString(EVENT_NAME_KEY);
            }

            if (!json.isNull(EVENT_SOURCE_KEY)) {
                eventData.eventSource = json.getString(EVENT_SOURCE_KEY);
            }

            if (!json.isNull(EVENT_PAYLOAD_KEY)) {
                eventData.eventPayload = json.getString(EVENT_PAYLOAD_KEY);
            }

            if (!json.isNull(NETWORK_TYPE_KEY)) {
                eventData.networkType = json.getString(NETWORK_TYPE_KEY);
            }

            if (!json.isNull(CARRIER_NAME_KEY)) {
                eventData.carrierName = json.getString(CARRIER_NAME_KEY);
            }

            if (!json.isNull(SIGNAL_STRENGTH_KEY)) {
                eventData.signalStrength = json.getInt(SIGNAL_STRENGTH_KEY);
            }

            if (!json.isNull(PRIORITY_KEY)) {
                eventData.priority = json.getInt(PRIORITY_KEY);
            }
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
