package com.alvotia.core;

/**
 * Callback receiving a boolean result.
 */
public interface BooleanCallback {
	/**
	 * Receives the boolean result.
	 */
	void onResult(boolean value);
}
