/*
 * Abstract BaseRequest subtype that re-declares parse and execute as abstract, so every concrete
 * subclass must supply both the byte parsing and the request building.
 */
package com.alvotia.core;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public abstract class ParsingRequest<T> extends BaseRequest<T> {
    public ParsingRequest(ServerErrorParser dataSource) {
        super(dataSource);
    }

    public ParsingRequest() {
        super();
    }

    @Override
    public abstract T parse(byte[] data);

    @Override
    public abstract ApiRequest execute() throws ConfigException, SerializationException, UnsupportedEncodingException, JSONException;
}
