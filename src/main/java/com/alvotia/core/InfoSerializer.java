/*
 * Flattens a DeviceSignals object into a map of Serializable values under CellKeys names, turning
 * the sensor list into maps with MapConverter. A null device yields an empty map, and a null
 * attribute is skipped rather than stored.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InfoSerializer
{
  public static Map<String, Serializable> toMap(DeviceSignals device) {
    // A raw HashMap lets values of mixed types be put without casts; the caller receives it typed
    // as Map<String, Serializable>.
    Map map = new HashMap();
    if (device != null) {
      MapUtils.putIfNotNull(map, CellKeys.INSTALL_ID, device.getInstallId());
      MapUtils.putIfNotNull(map, CellKeys.DEVICE_MODEL, device.getDeviceModel());
      MapUtils.putIfNotNull(map, CellKeys.OS_VERSION, device.getOsVersion());
      MapUtils.putIfNotNull(map, CellKeys.PACKAGE_NAME, device.getPackageName());
      MapUtils.putIfNotNull(map, CellKeys.MANUFACTURER, device.getManufacturer());
      MapUtils.putIfNotNull(map, CellKeys.BRAND, device.getBrand());
      MapUtils.putIfNotNull(map, CellKeys.LOCALE, device.getLocale());
      MapUtils.putIfNotNull(map, CellKeys.TIMEZONE, device.getTimezone());
      MapUtils.putIfNotNull(map, CellKeys.SCREEN_SIZE, device.getScreenSize());
      MapUtils.putIfNotNull(map, CellKeys.SENSORS, MapConverter.toMaps(device.getSensors()));
      MapUtils.putIfNotNull(map, CellKeys.CARRIER, device.getCarrier());
      MapUtils.putIfNotNull(map, CellKeys.NETWORK_TYPE, device.getNetworkType());
      MapUtils.putIfNotNull(map, CellKeys.LANGUAGE, device.getLanguage());
    }

    return map;
  }
}
