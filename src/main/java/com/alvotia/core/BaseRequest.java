/*
 * Abstract base for a request that builds its ApiRequest in execute and decodes a response body in
 * parse. It holds an optional error parser, an optional header action and an enabled flag that
 * canRun checks.
 */
package com.alvotia.core;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public abstract class BaseRequest<T> {

	private ThrowingAction headers;

	private ServerErrorParser callback;

	/**
	 * Starts true; disable turns it off and nothing here turns it back on.
	 */
	private boolean enabled = true;

	public BaseRequest() {
	}

	public void setCallback(ServerErrorParser callback) {
		this.callback = callback;
	}

	public BaseRequest(ServerErrorParser callback) {
		this();
		this.callback = callback;
	}

	public void setHeaders(ThrowingAction headers) {
		this.headers = headers;
	}

	/**
	 * No-op hook; subclasses override it to observe progress.
	 */
	public void onProgress(HttpRequestOutcome progress) {
	}

	public abstract ApiRequest execute() throws ConfigException, SerializationException, UnsupportedEncodingException, JSONException;

	public abstract T parse(byte[] body);

	/**
	 * Returns null by default, so canRun is false unless a subclass supplies an entry.
	 */
	public AbstractResponseHandler<?> getCacheEntry() {
		return null;
	}

	public final ServerErrorParser getCallback() {
		return callback;
	}

	public void disable() {
		enabled = false;
	}

	public ThrowingAction getHeaders() {
		return headers;
	}

	/**
	 * True only when the request has not been disabled and getCacheEntry returns non-null.
	 */
	public boolean canRun() {
		return enabled && getCacheEntry() != null;
	}
}
