package com.alvotia.core;

public class SessionWrapper implements Marker2 {

    private Session2 session;

    public SessionWrapper(Session2 session) {
        this.session = session;
    }

    public Session2 getSession() {
        return session;
    }
}
