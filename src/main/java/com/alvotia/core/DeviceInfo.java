package com.alvotia.core;

import java.util.List;
import java.util.Set;

/**
 * Plain holder of collected device attributes; every field is a nullable boxed or collection type,
 * so null means the value was never set. Fields are public and also reachable through accessors.
 */
public class DeviceInfo {

	/**
	 * Holds the set reference as passed to setSensors; callers sharing that set see each other's
	 * changes.
	 */
	public Set<String> sensors;
	public String sessionId;
	public String deviceId;
	public String buildId;
	public String model;
	public String brand;
	public String manufacturer;
	public String osVersion;
	public String carrier;
	public String timezone;
	public String appVersion;
	public String locale;
	public List<String> wifiSsids;
	/**
	 * Boxed Float so that an unread battery level stays null rather than reading as zero.
	 */
	public Float batteryLevel;
	public List<String> ipAddresses;
	public String wifiName;
	public List<String> cellIds;
	public Integer batteryStatus;
	public Integer screenDensity;
	public Long timestamp;
	public Integer sdkVersion;
	public List<String> packageNames;
	public Set<String> permissions;
	public String simOperator;
	public Boolean rooted;

	public String getModel() {
		return model;
	}

	public List<String> getWifiSsids() {
		return wifiSsids;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLocale() {
		return locale;
	}

	public List<String> getPackageNames() {
		return packageNames;
	}

	public Integer getScreenDensity() {
		return screenDensity;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getBrand() {
		return brand;
	}

	public Boolean getRooted() {
		return rooted;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public void setRooted(Boolean rooted) {
		this.rooted = rooted;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setScreenDensity(Integer screenDensity) {
		this.screenDensity = screenDensity;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public List<String> getIpAddresses() {
		return ipAddresses;
	}

	public List<String> getCellIds() {
		return cellIds;
	}

	public Float getBatteryLevel() {
		return batteryLevel;
	}

	public Integer getBatteryStatus() {
		return batteryStatus;
	}

	/**
	 * Reads the bssids field declared further down; field order in the class does not affect
	 * access.
	 */
	public List<String> getBssids() {
		return bssids;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public Integer getSdkVersion() {
		return sdkVersion;
	}

	public String getSimOperator() {
		return simOperator;
	}

	/**
	 * Declared after the accessors but behaves like the other fields; it starts as null until
	 * setBssids is called.
	 */
	public List<String> bssids;
	/**
	 * Location consent data, exposed through getLocation and setLocation.
	 */
	public ConsentState2 location;

	public String getManufacturer() {
		return manufacturer;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public Set<String> getSensors() {
		return sensors;
	}

	public ConsentState2 getLocation() {
		return location;
	}

	public void setLocation(ConsentState2 location) {
		this.location = location;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setBssids(List<String> bssids) {
		this.bssids = bssids;
	}

	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setBatteryStatus(Integer batteryStatus) {
		this.batteryStatus = batteryStatus;
	}

	public void setSdkVersion(Integer sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setWifiSsids(List<String> wifiSsids) {
		this.wifiSsids = wifiSsids;
	}

	public void setBatteryLevel(Float batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setIpAddresses(List<String> ipAddresses) {
		this.ipAddresses = ipAddresses;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public void setPermissions(Set<String> permissions) {
		this.permissions = permissions;
	}

	public void setCellIds(List<String> cellIds) {
		this.cellIds = cellIds;
	}

	public void setPackageNames(List<String> packageNames) {
		this.packageNames = packageNames;
	}

	public void setSensors(Set<String> sensors) {
		this.sensors = sensors;
	}

}
