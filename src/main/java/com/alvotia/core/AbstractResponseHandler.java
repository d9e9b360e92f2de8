/*
 * ParsingRequest base whose subclasses take a parsed result or a failure and name an AuthSession.
 */
package com.alvotia.core;

public abstract class AbstractResponseHandler<T> extends ParsingRequest<T> {

    public abstract void handleResult(final T result);

    public abstract void handleFailure(final ApiRequest failure);

    public abstract AuthSession getType();
}
