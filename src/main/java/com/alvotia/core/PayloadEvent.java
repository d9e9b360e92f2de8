/*
 * Event that carries an HTTP request outcome. Equality and hash code depend only on the payload,
 * and two null payloads count as equal.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class PayloadEvent implements Marker2 {
    public HttpRequestOutcome payload;

    public PayloadEvent(HttpRequestOutcome payload) {
        this.payload = payload;
    }

    public HttpRequestOutcome getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PayloadEvent other = (PayloadEvent) o;

        return payload != null ? payload.equals(other.payload) : other.payload == null;
    }

    @Override
    public int hashCode() {
        return payload != null ? payload.hashCode() : 0;
    }

    /**
     * Uses Object's default format, so the payload does not appear in the text.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
