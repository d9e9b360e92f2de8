/*
 * Turns a Marker2 payload into a ClientPayload by picking an event builder from the payload's
 * runtime type. Each branch gives its builder the same three inputs: session info, a timestamp and
 * the cast payload. It then builds the intermediate BaseEvent2, and a final buildEvent call on
 * that produces the result. The session info and the timestamp are read once per call, before the
 * type is checked. A payload of any type not listed makes the call return null.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public class EventProcessor implements RiskEvaluator {
    /**
     * Source of the DeviceInfo attached to every event. It is queried on each score call, so
     * results can change between calls.
     */
    private final DeviceInfoSource sessionSource;
    private final Clock clock;

    public EventProcessor(final DeviceInfoSource sessionSource, final Clock clock) {
        this.sessionSource = sessionSource;
        this.clock = clock;
    }

    @Nullable
    @Override
    public ClientPayload score(final Marker2 payload) {
        // Fetched before dispatch, so it is read even when the payload type turns out unsupported
        // and null is returned.
        final DeviceInfo sessionInfo = sessionSource.getResult();
        // One timestamp shared by whichever branch runs, taken from the injected Clock so that
        // tests can control it.
        long timestampMs = clock.getElapsed();
        final BaseEvent2 event;

        // The branches are tested in order and the first instanceof match wins. A payload that
        // implements several of these types is therefore handled by the earliest one, and
        // reordering branches can change the event produced.
        if (payload instanceof OperationResult) {
            final OperationResult result = (OperationResult) payload;
            event = ClientEvent.builder().setConfig(sessionInfo).setTimestamp(timestampMs).setData(result).buildEvent();
        } else if (payload instanceof NamedHeaders) {
            final NamedHeaders components = (NamedHeaders) payload;
            event = new DataEvent.Builder2().setConfig(sessionInfo).setTimestamp(timestampMs).withData(components).build17();
        } else if (payload instanceof TokenHolder) {
            final TokenHolder source = (TokenHolder) payload;
            event = new ConfigParams.Builder2().setConfig(sessionInfo).setTimestamp(timestampMs).setConfig(source).buildParams();
        } else if (payload instanceof ScheduledJob) {
            final ScheduledJob schedule = (ScheduledJob) payload;
            event = AppStateEvent.builder().setConfig(sessionInfo).setTimestamp(timestampMs).setScheduledJob(schedule).buildEvent();
        } else if (payload instanceof NoOpSignal) {
            event = new EventPayload.Builder().setConfig(sessionInfo).setTimestamp(timestampMs).buildEvent();
        } else if (payload instanceof VisitDataWrapper) {
            final VisitDataWrapper source = (VisitDataWrapper) payload;
            event = new GeneralDataEvent.Builder().setConfig(sessionInfo).setTimestamp(timestampMs).setPayload(source).buildEvent();
        } else if (payload instanceof Settings3) {
            final Settings3 source = (Settings3) payload;
            // The only branch that does not use the shared sessionInfo; it asks the source
            // separately with getResultFor(false).
            event = new EventWithData.Builder2().setConfig(sessionSource.getResultFor(false)).setTimestamp(timestampMs).setData(source).buildEvent();
        } else if (payload instanceof Snapshot3) {
            final Snapshot3 source = (Snapshot3) payload;
            event = new EventPayload7.Builder2().setConfig(sessionInfo).setTimestamp(timestampMs).withPayload(source).buildEvent();
        } else if (payload instanceof PayloadEvent) {
            final PayloadEvent source = (PayloadEvent) payload;
            event = new RequestEvent.Builder2().setConfig(sessionInfo).setTimestamp(timestampMs).setRequest(source).build16();
        } else if (payload instanceof TokenRecord) {
            final TokenRecord source = (TokenRecord) payload;
            event = new DeviceStateEvent2.DeviceEventBuilder().setConfig(sessionInfo).setTimestamp(timestampMs).setDeviceInfo(source).buildEvent();
        } else if (payload instanceof FingerprintPair) {
            final FingerprintPair source = (FingerprintPair) payload;
            event = new MetricsEvent.Builder2().setConfig(sessionInfo).setTimestamp(timestampMs).setClient(source).build23();
        } else if (payload instanceof ExpiringToken) {
            final ExpiringToken source = (ExpiringToken) payload;
            event = new SummaryPayload.Builder2().setConfig(sessionInfo).setTimestamp(timestampMs).setConfig(source).buildPayload();
        } else if (payload instanceof ObjectWrapper) {
            final ObjectWrapper source = (ObjectWrapper) payload;
            event = new DatabaseStatsEvent.Builder().setConfig(sessionInfo).setTimestamp(timestampMs).setPayload(source).build22();
        } else if (payload instanceof SessionEndedEvent) {
            final SessionEndedEvent source = (SessionEndedEvent) payload;
            event = new SdkStateEvent.Builder2().setConfig(sessionInfo).setTimestamp(timestampMs).setConfig(source).buildEvent();
        } else {
            // Null here means "unsupported payload", which is why the method is @Nullable. Callers
            // must check for it.
            return null;
        }

        // Each builder above yields a BaseEvent2, and this call converts it into the ClientPayload
        // returned to the caller.
        return event.buildEvent();
    }
}
