/*
 * An immutable event that carries one boolean. Two events are equal only when their classes match
 * exactly and their flags match, and the hash is 1 for true and 0 for false, so equal events
 * always hash alike.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ConsentRequiredEvent implements Marker2
{
	private final boolean enabled;

	public ConsentRequiredEvent(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object != null && getClass() == object.getClass()) {
			ConsentRequiredEvent other = (ConsentRequiredEvent) object;
			return enabled == other.enabled;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return enabled ? 1 : 0;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@NonNull
	@Override
	public String toString() {
		return super.toString();
	}
}
