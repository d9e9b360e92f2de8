/*
 * Contract for an event bus that ties event classes to registrations, dispatches payloads to a
 * given collection of registrations, keeps named WorkerThread services, takes an error logger, and
 * posts tasks under a string key on behalf of an SdkModule; stop and reset control its lifecycle.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import java.util.Collection;

public interface EventBus3 {
    void stop();

    void reset();

    void unregisterListener(final Class<? extends Marker2> eventType, final EventRegistration registration);

    void removeService(@NonNull String name);

    WorkerThread getService(@NonNull String name);

    void registerFilter(ErrorLogger2 exceptionHandler);

    void register(final Marker2 payload);

    void dispatchAll(final Marker2 payload, final Collection<? extends EventRegistration> registrations);

    void dispatchPayload(final Request3 payload, final Collection<? extends EventRegistration> registrations);

    void registerListener(final Class<? extends Marker2> eventType, final EventRegistration registration);

    void postToKey(@NonNull String key, @NonNull final SdkModule sender, @NonNull final Runnable task);
}
