/*
 * Immutable record that ties an event handler to the module that registered it and to a name. The
 * type parameter limits handlers to Marker2 event types, and the constructor requires all three
 * values to be non-null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class EventRegistration<EventType extends Marker2> {
    private final SdkModule source;
    private final String name;
    private final Callback2<EventType> handler;

    public EventRegistration(@NonNull SdkModule source, @NonNull String name, @NonNull Callback2<EventType> handler) {
        this.source = source;
        this.name = name;
        this.handler = handler;
    }

    public Callback2<EventType> getHandler() {
        return handler;
    }

    public String getName() {
        return name;
    }

    public SdkModule getSource() {
        return source;
    }
}
