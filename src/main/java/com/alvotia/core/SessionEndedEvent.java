package com.alvotia.core;

/**
 * Event posted when a user session ends, carrying that session.
 */
public class SessionEndedEvent implements Marker2 {
    private final SeenRecord session;

    public SessionEndedEvent(SeenRecord session) {
        this.session = session;
    }

    public SeenRecord get() {
        return session;
    }
}
