/*
 * Subscribes a single dispatcher to fourteen event classes on an EventBus3; every event it
 * receives is scored by the RiskEvaluator, and any non-null ClientPayload is registered back on
 * the same bus. The constructor only builds the dispatcher, and no subscription exists until
 * onTrigger runs.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.List;

public class ListenerRegistry implements Callback3 {

    private final EventBus3 registry;
    @VisibleForTesting public EventRegistration<Marker2> dispatcher;

    @VisibleForTesting
    public List<Class<? extends Marker2>> getListenerClasses() {
        return Arrays.asList(OperationResult.class, NamedHeaders.class, TokenHolder.class, ScheduledJob.class,
                NoOpSignal.class, VisitDataWrapper.class, Settings3.class, Snapshot3.class, PayloadEvent.class,
                TokenRecord.class, FingerprintPair.class, ExpiringToken.class, ObjectWrapper.class, SessionEndedEvent.class);
    }

    public ListenerRegistry(EventBus3 registry, final RiskEvaluator evaluator) {
        this.registry = registry;
        this.dispatcher = new EventRegistration<>(CommonComponents.EVENTS, ListenerRegistry.class.getSimpleName(), new Callback2<Marker2>() {
            @Override
            public void onResult(Marker2 event) {
                ClientPayload report = evaluator.score(event);
                // Events scored as null are dropped without touching the bus.
                if (report != null) {
                    registry.register(report);
                }
            }
        });
    }

    @Override
    public void onTrigger() {
        // Each listed class gets the same dispatcher, so all of them share one scoring path.
        for (Class<? extends Marker2> clazz : getListenerClasses()) {
            registry.registerListener(clazz, dispatcher);
        }
    }
}
