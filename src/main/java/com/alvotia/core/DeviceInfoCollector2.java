/*
 * Gathers a device snapshot for IdentityProvider and pours it into one DeviceSignal through its
 * builder. The snapshot holds many Settings.Global and Settings.System values, the android_id,
 * Build fields, clock readings, the external-storage state and a backup count. Each setting read
 * goes through the app context that the constructor stores in ContextHolder. Reads swallow their
 * exceptions, so an unreadable value becomes null instead of failing the snapshot. Several reads
 * are gated on Preconditions checks and return null when the check fails.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class DeviceInfoCollector2 implements IdentityProvider
{
    public static final String TAG = Logger.tagFor(DeviceInfoCollector2.class);

    private final BackupStore settingsReader;

    public DeviceInfoCollector2(Context context, BackupStore settingsReader)
    {
        // The context is stored globally because every setting read below fetches its
        // ContentResolver from ContextHolder; no field keeps it.
        ContextHolder.setAppContext(context);
        this.settingsReader = settingsReader;
    }

    @Override
    @SuppressLint("HardwareIds")
    public DeviceSignal getIdentity()
    {

        // Stays null unless the isAvailable check is false and reading and encrypting Build.SERIAL
        // succeeds. Any Throwable leaves it null.
        String serial = null;

        try {
            if (!Preconditions.isAvailable()) {
                serial = StringCrypto.encrypt(Build.SERIAL);
            }
        } catch (Throwable ignored) {
        }

        // Values are passed as read, nulls included. getMediaPerformanceClass passes null on
        // devices before Android 12.
        return new DeviceSignal.Builder()
                .setCarrier(getDataRoaming())
                .setBrand(getDeviceProvisioned())
                .setDeviceId(getAdbEnabled())
                .setInstallId(getAirplaneModeRadios())
                .setAppVersion(getId())
                .setOsVersion(getSecret())
                .setTimezone(getAutoTime())
                .setLocale(Build.BRAND)
                .setModel(getDevelopmentSettingsEnabled())
                .setManufacturer(getUnnamedSetting())
                .setSdkVersion(getDtmfToneType())
                .setCountry(getEndButtonBehavior())
                .setIpAddress(getFontScale())
                .setRooted(isExternalStorageMounted())
                .setImei(getTimeFormat())
                .setToken(getHttpProxy())
                .setSessionId(Build.PRODUCT)
                .setTimestamp(getScreenBrightness())
                .setAppId(getScreenBrightnessMode())
                .setTenant(getSoundEffectsEnabled())
                .setNetworkType(getUserRotation())
                .setRequestId(getVibrateOn())
                .setInstaller(getVibrateWhenRinging())
                .setStartTime(getCurrentTimeMillis())
                .setUptime(getElapsedRealtime())
                .setBatteryLevel(getMediaPerformanceClass())
                .setBatteryCharging(settingsReader.getBackupCount())
                .setAccountId(Build.USER)
                .setDeviceName(Build.HOST)
                .setNonce(Build.ID)
                .setEndTime(Build.TIME)
                .setHardware(Build.getRadioVersion())
                .setSerial(serial)
                .build();
    }

    /**
     * The gated global readers share this shape: null when the Preconditions check fails,
     * otherwise a Settings.Global read with any exception mapped to null.
     */
    @Nullable
    private String getAutoTime()
    {
        if (Preconditions.isSupportedOnDevice()) {
            try {
                return getGlobalSetting("auto_time");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private String getDevelopmentSettingsEnabled()
    {
        // Tries Settings.Global first. When that gate is off but isLoggingEnabled holds, it reads
        // the same key from Settings.Secure instead. If neither check passes, or the read throws,
        // the result is null.
        try {
            if (Preconditions.isSupportedOnDevice()) {
                return getGlobalSetting("development_settings_enabled");
            } else if (Preconditions.isLoggingEnabled()) {
                return Settings.Secure.getString(
                        ContextHolder.getAppContext().getContentResolver(),
                        "development_settings_enabled"
                );
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Nullable
    private String getDtmfToneType()
    {
        // System settings here are gated on isEnabledByDefault rather than isSupportedOnDevice.
        if (Preconditions.isEnabledByDefault()) {
            try {
                return getSystemSetting("dtmf_tone_type");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private String getSoundEffectsEnabled()
    {
        // Ungated system reads: a missing key makes Settings.System.getString return null, and any
        // exception also becomes null.
        try {
            return getSystemSetting("sound_effects_enabled");
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private String getVibrateWhenRinging()
    {
        if (Preconditions.isEnabledByDefault()) {
            try {
                return getSystemSetting("vibrate_when_ringing");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private String getScreenBrightness()
    {
        try {
            return getSystemSetting("screen_brightness");
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private String getScreenBrightnessMode()
    {
        try {
            return getSystemSetting("screen_brightness_mode");
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private String getEndButtonBehavior()

    {
        try {
            return getSystemSetting("end_button_behavior");
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private String getVibrateOn()
    {
        try {
            return getSystemSetting("vibrate_on");
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private String getFontScale()
    {
        try {
            return getSystemSetting("font_scale");
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private String getAirplaneModeRadios()
    {
        if (Preconditions.isSupportedOnDevice()) {
            try {
                return getGlobalSetting("airplane_mode_radios");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private String getAdbEnabled()
    {
        if (Preconditions.isSupportedOnDevice()) {
            try {
                return getGlobalSetting("adb_enabled");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private String getHttpProxy()
    {
        if (Preconditions.isSupportedOnDevice()) {
            try {
                return getGlobalSetting("http_proxy");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private String getDataRoaming()
    {
        // Read only when both checks pass; failing either one returns null without touching
        // Settings.
        if (Preconditions.isSupportedOnDevice() && Preconditions.isBelowAndroid12L()) {
            try {
                return getGlobalSetting("data_roaming");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private String getDeviceProvisioned()
    {
        if (Preconditions.isSupportedOnDevice()) {
            try {
                return getGlobalSetting("device_provisioned");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private long getElapsedRealtime()
    {
        // Milliseconds since boot, including deep sleep, unlike the wall-clock value from
        // getCurrentTimeMillis.
        return SystemClock.elapsedRealtime();
    }

    @Nullable
    private String getUnnamedSetting()
    {
        try {
            return getSystemSetting("");
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private String getTimeFormat()
    {
        try {
            return getSystemSetting("time_12_24");
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private String getUserRotation()
    {
        try {
            return getSystemSetting("user_rotation");
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isExternalStorageMounted()
    {
        // True only for the fully mounted read-write state; read-only, removed or unmounted
        // storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Nullable
    @Override
    public String getId()
    {
        // Reads the global boot count only when isTelemetryEnabled holds. Otherwise, or on any
        // exception, it returns null.
        try {
            if (Preconditions.isTelemetryEnabled()) {
                return getGlobalSetting("boot_count");
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    @SuppressLint("HardwareIds")
    @Nullable
    public String getSecret()
    {
        try {
            // Reads android_id from Settings.Secure, returning null if the lookup throws.
            return Settings.Secure.getString(
                    ContextHolder.getAppContext().getContentResolver(),
                    "android_id"
            );
        } catch (Exception e) {
            return null;
        }
    }

    private long getCurrentTimeMillis()
    {
        return System.currentTimeMillis();
    }

    /**
     * Has no exception handling of its own; each caller wraps the call.
     */
    private String getSystemSetting(String name)
    {
        return Settings.System.getString(
                ContextHolder.getAppContext().getContentResolver(),
                name
        );
    }

    /**
     * Settings.Global requires API 17, which the annotation records. Like getSystemSetting, it
     * leaves exception handling to its callers.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private String getGlobalSetting(String key)
    {
        return Settings.Global.getString(
                ContextHolder.getAppContext().getContentResolver(),
                key
        );
    }

    private Integer getMediaPerformanceClass()
    {
        // MEDIA_PERFORMANCE_CLASS exists only from Android 12, so earlier versions get null
        // instead of reading the field.
        return Preconditions.isAndroid12OrLater()
                ? Build.VERSION.MEDIA_PERFORMANCE_CLASS
                : null;
    }
}
