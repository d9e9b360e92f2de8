/*
 * Callback interface for an action whose run may throw NetworkUnavailableException.
 */
package com.alvotia.core;

public interface ThrowingAction {
	void run() throws NetworkUnavailableException;
}
