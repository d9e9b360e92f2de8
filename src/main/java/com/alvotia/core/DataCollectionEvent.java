/*
 * Event that carries a ConsentRecord and exposes it as parameters by flattening a HistogramPayload
 * built from that record. Instances come from Builder2.build20, because build returns the builder
 * itself.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DataCollectionEvent extends LocationSensor {
	private ConsentRecord params;

	private DataCollectionEvent(Builder2 builder) {
		super(builder);
		params = Builder2.getParams(builder);
	}

	@Override
	public String getAppId() {
		return EncodedStrings3.ENCODED_STRING_13;
	}

	/**
	 * Copies the payload's map into a new HashMap, so the caller gets its own mutable map.
	 */
	@Override
	public Map<String, Serializable> createParams() {
		final HistogramPayload data = new HistogramPayload(params);
		final Map<String, Serializable> map = new HashMap<>();
		map.putAll(data.toMap());
		return map;
	}

	public static class Builder2 extends BaseEvent2.Builder2<Builder2> {
		public Builder2 setParams(ConsentRecord params) {
			this.params = params;
			return this;
		}
		private ConsentRecord params;

		public static ConsentRecord getParams(Builder2 builder) {
			return builder.params;
		}

		/**
		 * Returns the builder so base-class chaining keeps the subclass type; build20 is the call
		 * that creates the event.
		 */
		@Override
		public Builder2 build() {
			return this;
		}

		/**
		 * The params may be null if setParams was never called.
		 */
		public DataCollectionEvent build20() {
			return new DataCollectionEvent(this);
		}
	}
}
