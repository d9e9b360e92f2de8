package com.alvotia.core;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InstalledAppCollector implements ItemSource {

    private static final String ANDROID_PACKAGE = "android";
    private static final String PERMISSION_PREFIX = "android.permission.";
    private static final boolean DEBUG_MODE = false;
    @VisibleForTesting
    public static final int SERVICE_FLAGS =
            PackageManager.GET_PERMISSIONS
                    | PackageManager.GET_SIGNATURES
                    | PackageManager.GET_RECEIVERS
                    | PackageManager.GET_SERVICES;
    @VisibleForTesting
    public static final int UNSET = -1;

    private final DeviceInfoProvider packageManager;
    private final AccessibilityServiceSource accessibilityManager;
    private final boolean filterEnabled;

    private Long cachedVersion = null;
    private Signature cachedSignature = null;

    public InstalledAppCollector(DeviceInfoProvider packageManager,
                                 AccessibilityServiceSource accessibilityManager,
                                 SettingsProvider settingsStore) {
        this.packageManager = packageManager;
        this.accessibilityManager = accessibilityManager;
        this.filterEnabled = settingsStore.getSetting(StringConstants3.stringConstant024, false);
    }

    @VisibleForTesting
    @Nullable
    public List<PackageInfoSnapshot> getInstalledPackages() {
        if (filterEnabled) {
            final Set<String> filteredPackages = packageManager.getFilteredNames(true, true);
            if (filteredPackages == null) {
                return null;
            }
            final ArrayList<PackageInfoSnapshot> packageInfos = new ArrayList<>();
            for (String packageName : filteredPackages) {
                final PackageInfoSnapshot packageInfo = packageManager.getEntryFor(packageName, SERVICE_FLAGS);
                if (packageInfo != null) {
                    packageInfos.add(packageInfo);
                }
            }
            return packageInfos;
        } else {
            return packageManager.getFilteredEntries(true, true, SERVICE_FLAGS);
        }
    }

    @Nullable
    private Signature getSystemSignature() {
        if (cachedSignature != null) {
            return cachedSignature;
        }
        final PackageInfoSnapshot systemPackage = packageManager.getEntryFor(ANDROID_PACKAGE, PackageManager.GET_SIGNATURES);
        if (systemPackage != null) {
            final List<Signature> signatures = systemPackage.getSignatures();
            cachedSignature = signatures != null && !signatures.isEmpty() ? signatures.get(0) : null;
        }
        return cachedSignature;
    }

    @VisibleForTesting
    public boolean hasAccessibilityService(PackageInfoSnapshot packageInfo) {
        if (packageInfo != null && packageInfo.getServices() != null) {
            for (ServiceInfo serviceInfo : packageInfo.getServices()) {
                if (Manifest.permission.BIND_ACCESSIBILITY_SERVICE.equals(serviceInfo.permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    @VisibleForTesting
    public boolean hasDeviceAdmin(PackageInfoSnapshot packageInfo) {
        if (packageInfo != null && packageInfo.getActivities() != null) {
            for (final ActivityInfo activityInfo : packageInfo.getActivities()) {
                if (Manifest.permission.BIND_DEVICE_ADMIN.equals(activityInfo.permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    @VisibleForTesting
    public boolean isSignedBy(PackageInfoSnapshot packageInfo, Signature signature) {
        boolean isSigned = false;
        if (packageInfo != null && packageInfo.getSignatures() != null && signature != null) {
            final List<Signature> packageSignatures = packageInfo.getSignatures();
            if (packageSignatures != null && !packageSignatures.isEmpty()) {
                final Signature packageSignature = packageSignatures.get(0);
                isSigned = packageSignature != null && packageSignature.equals(signature);
            }
        }
        return isSigned;
    }

    @VisibleForTesting
    public boolean hasForegroundService(PackageInfoSnapshot packageInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && packageInfo != null && packageInfo.getServices() != null) {
            for (ServiceInfo serviceInfo : packageInfo.getServices()) {
                if (serviceInfo.getForegroundServiceType() == ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION) {
                    return true;
                }
            }
        }
        return false;
    }

    @VisibleForTesting
    public boolean hasNotificationListener(PackageInfoSnapshot packageInfo) {
        if (packageInfo != null && packageInfo.getServices() != null) {
            for (final ServiceInfo service : packageInfo.getServices()) {
                if (Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE.equals(service.permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    @VisibleForTesting
    public boolean isInAccessibilityServices(PackageInfoSnapshot pkgInfo, List<AccessibilityServiceInfo> services) {
        if (pkgInfo != null && services != null) {
            for (AccessibilityServiceInfo service : services) {
                final ResolveInfo serviceResolveInfo = service.getResolveInfo();
                String servicePackageName = null;
                try {
                    servicePackageName = service.getResolveInfo().serviceInfo.packageName;
                } catch (Throwable ignored) {
                }
                final String packageName = pkgInfo.getPackageName();
                if (packageName != null && serviceResolveInfo != null && packageName.equals(servicePackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Returns the lowest version code when at least two packages share it, otherwise UNSET; the result is cached.
    @VisibleForTesting
    public long resolveCommonVersion(List<PackageInfoSnapshot> packages) {
        if (cachedVersion != null) {
            return cachedVersion;
        }
        if (packages == null) {
            return UNSET;
        }
        final List<PackageInfoSnapshot> orderedPackages = new ArrayList<>(packages);
        Collections.sort(orderedPackages, new Comparator<PackageInfoSnapshot>() {
            @Override
            public int compare(PackageInfoSnapshot packageInfo1, PackageInfoSnapshot packageInfo2) {
                return ((Long) packageInfo1.getVersionCode()).compareTo(packageInfo2.getVersionCode());
            }
        });

        int commonIndex = 0;
        long commonVersion = UNSET;
        for (PackageInfoSnapshot packageInfo : orderedPackages) {
            if (commonVersion == UNSET) {
                commonVersion = packageInfo.getVersionCode();
            } else if (commonVersion != packageInfo.getVersionCode() || commonIndex >= 2) {
                break;
            }
            commonIndex++;
        }
        cachedVersion = commonIndex > 1 ? commonVersion : UNSET;
        return cachedVersion;
    }

    @VisibleForTesting
    public Set<String> getGrantedPermissions(PackageInfoSnapshot packageInfo) {
        if (packageInfo != null && packageInfo.getPermissions() != null) {
            final HashSet<String> permissions = new HashSet<>();
            for (String permission : packageInfo.getPermissions()) {
                if (permission.startsWith(PERMISSION_PREFIX) &&
                        packageManager.isAvailable(permission)) {
                    permissions.add(permission);
                }
            }
            return permissions;
        }
        return null;
    }

    private boolean hasVersion(PackageInfoSnapshot packageInfo, long version) {
        return packageInfo != null && packageInfo.getVersionCode() == version;
    }

    private InstalledApp buildInstalledApp(PackageInfoSnapshot packageInfo, List<AccessibilityServiceInfo> runningServices,
                                         List<AccessibilityServiceInfo> services, long commonVersion,
                                         Signature systemSignature) {
        final InstalledApp app = new InstalledApp.Builder2()
                .setToken(packageInfo.getPackageName())
                .setSessionId(packageManager.getSettingValue(packageInfo.getPackageName()))
                .setAllowedKeys(getGrantedPermissions(packageInfo))
                .setCollectSensors(packageInfo.isDebuggable())
                .setCollectSensors(hasAccessibilityService(packageInfo))
                .setCollectContacts(isInAccessibilityServices(packageInfo, runningServices))
                .setCollectBluetooth(isInAccessibilityServices(packageInfo, services))
                .setCollectAccounts(hasForegroundService(packageInfo))
                .setCollectCalls(hasNotificationListener(packageInfo))
                .setEnabled(hasVersion(packageInfo, commonVersion))
                .setCollectBattery(hasDeviceAdmin(packageInfo))
                .setCollectWifi(packageInfo.isSystemApp())
                .setCollectLocation(isSignedBy(packageInfo, systemSignature))
                .build();
        return app;
    }

    @Override
    public List<InstalledApp> getItems() {
        final List<PackageInfoSnapshot> packages = getInstalledPackages();
        final List<AccessibilityServiceInfo> runningServices = accessibilityManager.getRunningAccessibilityServices();
        final List<AccessibilityServiceInfo> services = accessibilityManager.getAccessibilityServices();
        final long commonVersion = resolveCommonVersion(packages);
        final Signature systemSignature = getSystemSignature();
        ArrayList<InstalledApp> installed = null;
        if (packages != null) {
            installed = new ArrayList<>();
            for (PackageInfoSnapshot packageInfo : packages) {
                installed.add(buildInstalledApp(packageInfo, runningServices, services, commonVersion, systemSignature));
            }
        }
        return installed;
    }
}
