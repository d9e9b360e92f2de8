package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collection;

public interface EventBus3 {
    void registerListener(Class<? extends Marker2> eventClass, EventRegistration eventListener);

    void unregisterListener(Class<? extends Marker2> eventClass, EventRegistration eventListener);

    void register(Marker2 event);

    void dispatch(Marker2 event, Collection<? extends EventRegistration> collectors);

    void dispatch(Request3 previousData, Collection<? extends EventRegistration> eventListeners);

    void registerFilter(ErrorLogger2 filter);

    void startModule(@NonNull String tag, @NonNull SdkModule service, @NonNull Runnable onStart);

    void stop();

    void reset();

    void removeService(@NonNull String tag);

    WorkerThread getService(@NonNull String tag);
}
