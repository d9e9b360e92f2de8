/*
 * Holds an event name and an optional parameter map. The one-argument constructor leaves the
 * parameters null, so callers of getmParameters must handle null.
 */
package br.com.bb.android.reactnative.beans;

import java.util.HashMap;

public class RNEvent {

	private String mEventName;

	private HashMap<String, Object> mParameters;

	public RNEvent(String eventName) {
		this.mEventName = eventName;
		this.mParameters = null;
	}

	public RNEvent(String eventName, HashMap<String, Object> parameters) {
		this.mEventName = eventName;
		this.mParameters = parameters;
	}

	public String getmEventName() {
		return mEventName;
	}

	public HashMap<String, Object> getmParameters() {
		return mParameters;
	}

}
