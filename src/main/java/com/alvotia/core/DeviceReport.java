package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Device report event combining DeviceInfo and options into its parameter map.
 */
public class DeviceReport extends LocationSensor {

	private final DeviceInfo deviceInfo;
	private final CacheEntry options;

	static public class Builder2
			extends BaseEvent2.Builder2<DeviceReport.Builder2> {

		/**
		 * Static accessors let the outer constructor read the builder's private fields.
		 */
		public static CacheEntry getTimestamp(DeviceReport.Builder2 eventLog2Builder) {
			return eventLog2Builder.options;
		}

		public static DeviceInfo getConfig(DeviceReport.Builder2 w) {
			return w.deviceInfo;
		}

		private DeviceInfo deviceInfo;
		private CacheEntry options;

		public DeviceReport.Builder2 setOptions(CacheEntry options) {
			this.options = options;
			return this;
		}
		@Override
		public DeviceReport.Builder2 setConfig(DeviceInfo deviceInfo) {
			// Also passes the config to the parent builder, so both keep the same DeviceInfo.
			super.setConfig(deviceInfo);
			this.deviceInfo = deviceInfo;
			return this;
		}

		@Override
		public DeviceReport.Builder2 build() {
			return this;
		}

		public DeviceReport build14() {
			return new DeviceReport(this);
		}
	}

	public DeviceReport(DeviceReport.Builder2 builder) {
		super(builder);
		deviceInfo = DeviceReport.Builder2.getConfig(builder);
		options = DeviceReport.Builder2.getTimestamp(builder);
	}

	@Override
	public String getAppId() {
		return StringConstants2.DEVICE_REPORT;
	}

	@Override
	public Map<String, Serializable> createParams() {
		// Copies into a fresh HashMap so the returned map can be changed without touching the
		// built map.
		return new HashMap<>(EventPayloadBuilder.buildEventMap(deviceInfo, options));
	}
}
