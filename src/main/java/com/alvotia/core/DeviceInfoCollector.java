package com.alvotia.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class DeviceInfoCollector implements StepProvider {
    public static final String TAG = Logger.tagFor(DeviceInfoCollector.class);

    public DeviceInfoCollector(Context context) {
        ContextHolder.setAppContext(context);
    }

    @Override
    public DeviceSignals getStep() {
        return new DeviceSignals.Builder()
                .setDeviceModel(getDevice())
                .setInstallId(this.getFingerprint())
                .setScreenSize(this.getSocModel())
                .setSensors(this.getSensors())
                .setLocale(this.getModel())
                .setManufacturer(this.getHardware())
                .setNetworkType(this.getAbis())
                .setBrand(this.get64BitAbis())
                .setTimezone(this.get32BitAbis())
                .setOsVersion(this.getManufacturer())
                .setCarrier(this.getSocManufacturer())
                .setPackageName(this.getBootloader())
                .setLanguage(this.getCpuModel())
                .build();
    }

    @Nullable
    public String getCpuModel() {
        try {
            String key = "model name";
            Scanner find = new Scanner(new File("/proc/cpuinfo"));
            while (find.hasNextLine()) {
                String[] values = find.nextLine().split(": ");
                if (values.length > 1 && values[0].contains(key))
                    return values[1].trim();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private String joinWithUnderscore(String[] array) {
        StringBuilder builder = new StringBuilder();
        if (array.length > 0) {
            String divisor = "_";
            for (String s : array) {
                builder.append(s).append(divisor);
            }
            builder.deleteCharAt(builder.lastIndexOf(divisor));
        }
        return builder.toString();
    }

    @Nullable
    private String getAbis() {
        return Preconditions.isBackgroundAllowed()
                ? joinWithUnderscore(Build.SUPPORTED_ABIS)
                : null;
    }

    @Nullable
    private String get32BitAbis() {
        return Preconditions.isBackgroundAllowed()
                ? joinWithUnderscore(Build.SUPPORTED_32_BIT_ABIS)
                : null;
    }

    private String getBootloader() {
        return Build.BOOTLOADER;
    }

    @Nullable
    private String get64BitAbis() {
        return Preconditions.isBackgroundAllowed()
                ? joinWithUnderscore(Build.SUPPORTED_64_BIT_ABIS)
                : null;
    }

    private String getDevice() {
        return Build.DEVICE;
    }

    @Nullable
    private String getSocManufacturer() {
        try {
            return Preconditions.isAndroid12OrLater()
                    ? Build.SOC_MANUFACTURER : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    private String getSocModel() {
        try {
            return Preconditions.isAndroid12OrLater()
                    ? Build.SOC_MODEL : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    private String getFingerprint() {
        return Build.FINGERPRINT;
    }

    private String getHardware() {
        return Build.HARDWARE;
    }

    private String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private String getModel() {
        return Build.MODEL;
    }

    private List<NamedValue> getSensors() {
        try {
            Context context = ContextHolder.getAppContext();
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> list = manager.getSensorList(Sensor.TYPE_ALL);
            List<NamedValue> items = new ArrayList<>();
            for (Sensor sensor : list) {
                items.add(new NamedValue(sensor.getName(), sensor.getVendor()));
            }
            return items;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }
}
