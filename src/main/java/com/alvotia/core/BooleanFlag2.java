package com.alvotia.core;

import androidx.annotation.NonNull;

public class BooleanFlag2 implements Marker2
{
	private final boolean enabled;

	public BooleanFlag2(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object != null && getClass() == object.getClass()) {
			BooleanFlag2 booleanFlag2 = (BooleanFlag2) object;
			return enabled == booleanFlag2.enabled;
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
