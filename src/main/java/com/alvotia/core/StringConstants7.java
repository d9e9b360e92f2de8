package com.alvotia.core;

public final class StringConstants7 {

    public static final String KEY_INSTALL_ID = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_DEVICE_ID = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_NETWORK_TYPE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_BATTERY_LEVEL = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SCREEN_WIDTH = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_LATITUDE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SENSOR_COUNT = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_DEVICE_NAME = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_LOCALE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_COUNTRY = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_BRAND = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_LANGUAGE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_TIMEZONE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_MANUFACTURER = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_OS_VERSION = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_MODEL = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_BUILD_ID = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_UPTIME = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_LONGITUDE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_ACCURACY = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_HEADING = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_IP_ADDRESS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_BOOT_TIME = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_USER_AGENT = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_PACKAGE_NAME = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_VERSION_CODE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_INSTALL_TIME = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SDK_LEVEL = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SCREEN_DENSITY = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_CPU_COUNT = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_LAST_SEEN = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_ELAPSED_TIME = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_DURATION = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_FINGERPRINT = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_ORIENTATION = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_START_TIME = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_END_TIME = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_MAX_AGE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_KERNEL_VERSION = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_CARRIER = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_ANDROID_ID = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SESSION_ID = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SERIAL = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_EXTRAS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SENSORS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_TIMESTAMP = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_APP_STATE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_FLAGS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_LOCATION_PERMISSIONS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_PERMISSIONS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_FEATURE_FLAGS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_LOCATION_INFO = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_CELL_TOWERS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_BLUETOOTH_DEVICES = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_WIFI_NETWORKS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_INSTALLED_APPS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_ACCOUNTS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SERVICES = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_NETWORK_ADDRESSES = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_GEOFENCES = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_WIFI_SCANS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_PROCESSES = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringConstant63 = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SENSOR_EVENTS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_RUNNING_APPS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_ACTIVITIES = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_TOKEN = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_BSSIDS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SSIDS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_NEARBY_DEVICES = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_SENSOR_TYPES = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_CALENDAR_EVENTS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_CELL_IDS = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_ACCESSIBILITY = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_TAGS = StringCrypto.decryptDefault(new byte[]{});

}
