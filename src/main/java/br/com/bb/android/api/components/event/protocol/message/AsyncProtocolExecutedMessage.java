/*
 * Holds the outcome of an asynchronous protocol request as a mutable object: the event that
 * triggered it, the JSON response text when one arrived, and an error message and exception.
 */
package br.com.bb.android.api.components.event.protocol.message;

import br.com.bb.android.api.parser.Event;

/**
 * Responsável por encapsular a mensagem enviada através do EventBus para o desenvolvedor.
 *
 */
public class AsyncProtocolExecutedMessage {

    private String mError;
    private Event mEvent;
    private Exception mException;
    private String mJson;

    /**
     * Sets only the JSON and event. The error and exception stay null until their setters are
     * called.
     */
    public AsyncProtocolExecutedMessage(String json, Event event){
        this.mJson = json;
        this.mEvent = event;
    }

    public AsyncProtocolExecutedMessage() {}

    public String getError() {
        return mError;
    }

    public Event getEvent() {
        return mEvent;
    }

    public Exception getException() {
        return mException;
    }

    public String getJson() {
        return mJson;
    }

    public void setError(String mError) {
        this.mError = mError;
    }

    public void setEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    public void setException(Exception mException) {
        this.mException = mException;
    }

    public void setJson(String mJson) {
        this.mJson = mJson;
    }
}
