package com.alvotia.core;

/**
 * Event posted when the stored identity (account id or address) changes, carrying the new one.
 */
public class SessionChangedEvent implements Marker2 {
    private final Session2 session;

    public SessionChangedEvent(Session2 session) {
        this.session = session;
    }

    public Session2 getSession() {
        return session;
    }
}
