package com.alvotia.core;

/**
 * Event posted when a user session ends, carrying that session.
 */
public class EventListener14 implements Marker2 {
    private final SeenRecord session;

    public EventListener14(SeenRecord session) {
        this.session = session;
    }

    public SeenRecord get() {
        return session;
    }
}
