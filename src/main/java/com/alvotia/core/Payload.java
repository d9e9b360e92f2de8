package com.alvotia.core;

import org.json.JSONObject;

/**
 * One row of the fingerprint and state store. The type says which fields are used: type 1 holds a
 * fingerprint with its flag type, type 2 a pipeline's current state and pending event, type 4 a
 * state with its order.
 */
public class Payload {

    private final String id;
    private final int type;
    private final JSONObject fingerprint;
    private final int flagType;
    private final int currentState;
    private final JSONObject pendingEvent;
    private final JSONObject state;
    private final String stateOrder;

    private Payload(StateEntryBuilder builder) {
        this.id = builder.id;
        this.type = builder.type;
        this.fingerprint = builder.fingerprint;
        this.flagType = builder.flagType;
        this.currentState = builder.currentState;
        this.pendingEvent = builder.pendingEvent;
        this.state = builder.state;
        this.stateOrder = builder.stateOrder;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public JSONObject getFingerprint() {
        return fingerprint;
    }

    public int getFlagType() {
        return flagType;
    }

    public int getCurrentState() {
        return currentState;
    }

    public JSONObject getPendingEvent() {
        return pendingEvent;
    }

    public JSONObject getState() {
        return state;
    }

    public String getStateOrder() {
        return stateOrder;
    }

    public static class StateEntryBuilder {
        private String id;
        private int type;
        private JSONObject fingerprint;
        private int flagType;
        private int currentState;
        private JSONObject pendingEvent;
        private JSONObject state;
        private String stateOrder;

        public StateEntryBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public StateEntryBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public StateEntryBuilder setFingerprint(JSONObject fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        public StateEntryBuilder setFlagType(int flagType) {
            this.flagType = flagType;
            return this;
        }

        public StateEntryBuilder setCurrentState(int currentState) {
            this.currentState = currentState;
            return this;
        }

        public StateEntryBuilder setPendingEvent(JSONObject pendingEvent) {
            this.pendingEvent = pendingEvent;
            return this;
        }

        public StateEntryBuilder setState(JSONObject state) {
            this.state = state;
            return this;
        }

        public StateEntryBuilder setStateOrder(String stateOrder) {
            this.stateOrder = stateOrder;
            return this;
        }

        public Payload build() {
            return new Payload(this);
        }
    }
}
