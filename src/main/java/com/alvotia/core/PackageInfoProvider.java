package com.alvotia.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApkChecksum;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class PackageInfoProvider implements DeviceInfoProvider {
    private static final String QUERY_ALL_PACKAGES_PERMISSION = "android.permission.QUERY_ALL_PACKAGES";
    @VisibleForTesting
    public static final int DEFAULT_FLAGS = 0;
    private static final String TAG = Logger.tagFor(PackageInfoProvider.class);

    private final PackageManager packageManager;
    private final String packageName;
    private final AtomicReference<PackageInfoSnapshot> cachedPackageSnapshot;
    private final AtomicReference<String> cachedSigningHash;
    private final AtomicReference<String[]> cachedPermissions;
    private final Flags settings;

    private long getVersionCode(PackageInfo pInfo) {
        return Preconditions.isAndroid9OrLater() ? pInfo.getLongVersionCode() : Long.valueOf(pInfo.versionCode);
    }

    @SuppressWarnings("deprecation")
    private PackageInfoSnapshot toPackageSnapshot(PackageInfo pInfo) {
        if (pInfo == null) {
            return null;
        }

        long vCode = getVersionCode(pInfo);
        boolean isFlag8000 = pInfo.applicationInfo != null
                ? (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                : false;
        boolean isSystemApp = pInfo.applicationInfo != null
                ? (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                : false;
        Bundle metaData = pInfo.applicationInfo != null
                ? pInfo.applicationInfo.metaData
                : null;
        String installer = pInfo.applicationInfo != null
                ? pInfo.applicationInfo.publicSourceDir
                : null;

        PackageInfoSnapshot.Builder2 builder = PackageInfoSnapshot
                .builder()
                .setPackageName(pInfo.packageName)
                .setVersionName(pInfo.versionName)
                .setVersionCode(vCode)
                .setFirstInstallTime(pInfo.firstInstallTime)
                .setLastUpdateTime(pInfo.lastUpdateTime)
                .setDebuggable(isFlag8000)
                .setSystemApp(isSystemApp)
                .setFlags(pInfo.applicationInfo.targetSdkVersion)
                .setActivities(pInfo.receivers != null ? Arrays.asList(pInfo.receivers) : new ArrayList<ActivityInfo>())
                .setServices(pInfo.services != null ? Arrays.asList(pInfo.services) : new ArrayList<ServiceInfo>())
                .setSignatures(pInfo.signatures != null ? Arrays.asList(pInfo.signatures) : new ArrayList<Signature>())
                .setPermissions(pInfo.requestedPermissions != null ? Arrays.asList(pInfo.requestedPermissions) : new ArrayList<String>())
                .setMetaData(metaData)
                .setInstaller(installer);

        return builder.build();
    }

    @Nullable
    @Override
    public Intent getIntent() {
        return this.packageManager.getLaunchIntentForPackage(this.packageName);
    }

    @SuppressLint("SdCardPath")
    @Override
    public @Nullable
    File getCacheDir() {
        try {
            String path = this.resolveAppDataPath();
            return path != null ? new File(path) : null;
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Nullable
    @Override
    public String getInstallerName(String installingPackage) throws PackageManager.NameNotFoundException {
        return Preconditions.isAndroid11OrLater()
            ? this.packageManager.getInstallSourceInfo(installingPackage).getInstallingPackageName()
            : this.packageManager.getInstallerPackageName(installingPackage);
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public PackageInfoSnapshot getNetworkInfo() {
        try {
            PackageInfoSnapshot snapshot = this.cachedPackageSnapshot.get();

            if (snapshot == null) {
                PackageInfo packageInfo = Preconditions.isAndroid13OrLater()
                        ? this.packageManager.getPackageInfo(
                                this.packageName,
                                PackageManager.PackageInfoFlags.of(DEFAULT_FLAGS))
                        : this.packageManager.getPackageInfo(
                                this.packageName,
                                DEFAULT_FLAGS);

                this.cachedPackageSnapshot.compareAndSet(null, this.toPackageSnapshot(packageInfo));
                snapshot = this.cachedPackageSnapshot.get();
            }

            return snapshot;
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    public Boolean getBooleanFlag(String flag) {
        try {
            return this.packageManager.hasSystemFeature(flag);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Nullable
    @Override
    public String getSettingValue(String property) {
        try {
            return this.getInstallerName(property);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    @Nullable
    public Boolean getFlag() {
        return Preconditions.isAndroid9OrLater()
            ? getBooleanFlag("android.hardware.wifi.rtt")
            : null;
    }

    @Override
    public boolean isPathAccessible(@Nullable String path) {
        return path != null && this.canHandle(IntentFlags.createViewIntent(ContextHolder.getAppContext(), path));
    }

    @Override
    @Nullable
    public List<String> getInstalledNames() {
        try {
            PackageInfo packageInfo = null;

            if(Preconditions.isAndroid13OrLater()){
                packageInfo = this.packageManager.getPackageInfo(
                        this.packageName,
                        PackageManager.PackageInfoFlags.of(
                                PackageManager.GET_DISABLED_COMPONENTS |
                                        PackageManager.GET_ACTIVITIES |
                                        PackageManager.GET_PROVIDERS |
                                        PackageManager.GET_RECEIVERS |
                                        PackageManager.GET_SERVICES)
                );
            }else{
                packageInfo = this.packageManager.getPackageInfo(
                        this.packageName,
                        PackageManager.GET_DISABLED_COMPONENTS |
                                PackageManager.GET_ACTIVITIES |
                                PackageManager.GET_PROVIDERS |
                                PackageManager.GET_RECEIVERS |
                                PackageManager.GET_SERVICES
                );
            }

            ArrayList<ComponentInfo> components = new ArrayList<>();

            if (packageInfo.activities != null && packageInfo.activities.length > 0) {
                Collections.addAll(components, packageInfo.activities);
            }

            if (packageInfo.services != null && packageInfo.services.length > 0) {
                Collections.addAll(components, packageInfo.services);
            }

            if (packageInfo.providers != null && packageInfo.providers.length > 0) {
                Collections.addAll(components, packageInfo.providers);
            }

            if (packageInfo.receivers != null && packageInfo.receivers.length > 0) {
                Collections.addAll(components, packageInfo.receivers);
            }

            ArrayList<String> installedNames = new ArrayList<>();

            for (ComponentInfo componentInfo : components) {
                if (componentInfo.isEnabled()) {
                    installedNames.add(componentInfo.name);
                }
            }

            return installedNames;
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    public boolean hasPermission(String packageName) {
        boolean hasPermission = false;

        if (this.settings.isEnabled()) {
            try {
                this.packageManager.getPackageInfo(packageName, 0);
                hasPermission = true;
            } catch (Throwable throwable) {
                hasPermission = false;
            }
        }

        return hasPermission;
    }

    @Override
    @Nullable
    public PackageInfoSnapshot getEntryFor(String packageName, int flags) {
        try {
            PackageInfo packageInfo = Preconditions.isAndroid13OrLater()
                    ? this.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags))
                    : this.packageManager.getPackageInfo(packageName, flags);

            return this.toPackageSnapshot(packageInfo);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    @Nullable
    public String getAndroidId() {
        try {
            return ContextHolder.getAppContext().getApplicationInfo().className;
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    @Nullable
    public List<String> getValues(@NonNull String key) {
        if (this.isPackageQueryRestricted()) {
            return null;
        }

        try {
            List<PackageInfo> packages = Preconditions.isAndroid13OrLater()
                    ? this.packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS))
                    : this.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            List<String> packageNames = new ArrayList<>();

            for (PackageInfo pack : packages) {
                if (pack.requestedPermissions != null && pack.packageName != null) {
                    for (String permission : pack.requestedPermissions) {
                        if (permission.equals(key)) {
                            packageNames.add(pack.packageName);
                            break;
                        }
                    }
                }
            }

            return packageNames;
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    @Nullable
    public List<PackageInfoSnapshot> getEntries(boolean filterOut) {
        return this.getFilteredEntries(filterOut, false, DEFAULT_FLAGS);
    }

    @Override
    @Nullable
    public Set<String> getNames(boolean filterOut) {
        return this.getFilteredNames(filterOut, false);
    }

    @Override
    @Nullable
    public List<PackageInfoSnapshot> getFilteredEntries(boolean filterOut, boolean filterOwnApp, int flags) {
        if (this.isPackageQueryRestricted()) {
            return null;
        }

        try {
            List<PackageInfo> installed = Preconditions.isAndroid13OrLater()
                    ? this.packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(flags))
                    : this.packageManager.getInstalledPackages(flags);
            List<PackageInfoSnapshot> snapshots = new ArrayList<>();

            for (PackageInfo installedPackage : installed) {
                PackageInfoSnapshot entry = this.toPackageSnapshot(installedPackage);
                boolean matchesFilterOut = filterOut && entry.isDebuggable();
                boolean matchesOwnAppFilter = filterOwnApp && this.packageName.equals(entry.getPackageName());

                if (!matchesFilterOut && !matchesOwnAppFilter) {
                    snapshots.add(entry);
                }
            }

            return snapshots;
        } catch (Throwable throwable) {
            return null;
        }
    }

    @NonNull
    private Set<String> collectPackageNames(@NonNull List<PackageInfoSnapshot> packages) {
        Set<String> packageNames = new HashSet<>();

        for (PackageInfoSnapshot pkg : packages) {
            packageNames.add(pkg.getPackageName());
        }

        return packageNames;
    }

    @Override
    @Nullable
    public Set<String> getFilteredNames(boolean filterOut, boolean filterOwnApp) {
        List<PackageInfoSnapshot> packages = this.getFilteredEntries(filterOut, filterOwnApp, 0);
        return packages != null ? this.collectPackageNames(packages) : null;
    }

    @Override
    public void setListener(StringCallback callback) {
        try {
            if (Preconditions.isAndroid12OrLater()) {
                this.packageManager.requestChecksums(
                        this.packageName,
                        false,
                        1,
                        PackageManager.TRUST_NONE,
                        new PackageManager.OnChecksumsReadyListener() {
                            @Override
                            public void onChecksumsReady(@NonNull List<ApkChecksum> list) {
                                String result = null;

                                for (ApkChecksum checksum : list) {
                                    if (checksum.getType() == 1) {
                                        result = StringCodec.encodeBytes(checksum.getValue());
                                        break;
                                    }
                                }

                                callback.onResult(result);
                            }
                        }
                );
            } else {
                callback.onResult(null);
            }
        } catch (Throwable throwable) {
            callback.onResult(null);
        }
    }

    @Override
    public void setComponentEnabled(boolean enabled, Class<?> name) {
        int state = enabled ?
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        ComponentName componentName = new ComponentName(ContextHolder.getAppContext(), name);

        try {
            this.packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean canHandle(@NonNull Intent intent) {
        List<ResolveInfo> handlers = Preconditions.isAndroid13OrLater()
                ? this.packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY))
                : this.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return !handlers.isEmpty();
    }

    @Override
    public boolean isServiceRunning(@NonNull Class<? extends Service> clazz) {
        Intent intent = new Intent(ContextHolder.getAppContext(), clazz);
        List<ResolveInfo> services = Preconditions.isAndroid13OrLater()
            ? this.packageManager.queryIntentServices(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY))
            : this.packageManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return !services.isEmpty();
    }

    @Override
    public boolean isAvailable(String permission) {
        try {
            PermissionInfo info = this.packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);

            if (Preconditions.isAndroid9OrLater()) {
                return info.getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
            } else {
                return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
            }
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    public String[] getSupportedAbis() {
        try {
            String[] permissions = this.cachedPermissions.get();

            if (permissions == null) {
                PackageInfo packageInfo = Preconditions.isAndroid13OrLater()
                        ? this.packageManager.getPackageInfo(this.packageName,
                            PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS))
                        : this.packageManager.getPackageInfo(this.packageName,
                            PackageManager.GET_PERMISSIONS);

                this.cachedPermissions.compareAndSet(null, packageInfo.requestedPermissions);
                permissions = this.cachedPermissions.get();
            }

            return permissions;
        } catch (Throwable throwable) {
            return null;
        }
    }

    public PackageInfoProvider(Context context, Flags flags) {
        ContextHolder.setAppContext(context);
        this.packageManager = context.getPackageManager();
        this.packageName = context.getPackageName();
        this.cachedPackageSnapshot = new AtomicReference<>();
        this.cachedSigningHash = new AtomicReference<>();
        this.cachedPermissions = new AtomicReference<>();
        this.settings = flags;
    }

    @Nullable
    private String resolveAppDataPath() {
        try {
            Context context = ContextHolder.getAppContext();
            Object provider = context.getClass().getMethod(ConfigKeys7.GET_PROVIDER_METHOD).invoke(context);
            String authorityKey = (String) context.getClass().getMethod(ConfigKeys7.GET_KEY_METHOD).invoke(context);

            if (provider != null) {
                Object cp;

                if (Preconditions.isAndroid13OrLater()) {
                    Class<?> flags = Class.forName(ConfigKeys7.CLASS_NAME);

                    cp = provider.getClass()
                        .getMethod(ConfigKeys7.QUERY_METHOD, String.class, flags)
                        .invoke(
                            provider,
                            authorityKey,
                            flags.getMethod(ConfigKeys7.FACTORY_METHOD, long.class).invoke(flags, 0)
                        );
                } else {
                    cp = provider.getClass()
                        .getMethod(ConfigKeys7.QUERY_METHOD, String.class, int.class)
                        .invoke(provider, authorityKey, 0);
                }

                if (cp != null) {
                    Object path = cp.getClass().getField(ConfigKeys7.RESULT_FIELD).get(cp);

                    if (path != null) {
                        return (String) path.getClass().getField(ConfigKeys7.PATH_FIELD).get(path);
                    }
                }
            }
        } catch (Throwable throwable) {
        }

        return null;
    }

    private boolean hasQueryAllPackagesPermission() {
        String[] permissions = this.getSupportedAbis();

        if (permissions == null) {
            return false;
        }

        for (String permission : permissions) {
            if (QUERY_ALL_PACKAGES_PERMISSION.equals(permission)) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    @Override
    public String getPackageName() throws PackageManager.NameNotFoundException {
        return this.getInstallerName(this.packageName);
    }

    @Nullable
    @Override
    public InstallSource getPackageInfo() throws PackageManager.NameNotFoundException {
        return Preconditions.isAndroid11OrLater()
            ? InstallSource.fromInstallSourceInfo(this.packageManager.getInstallSourceInfo(this.packageName))
            : new InstallSource(this.getPackageName());
    }

    @Nullable
    @Override
    public Integer getVersionCode() {
        try {
            return Preconditions.isAndroid13OrLater()
                ? this.packageManager.getInstallSourceInfo(this.packageName).getPackageSource()
                : null;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public Bundle getMetaData() {
        try {
            ApplicationInfo packageInfo = Preconditions.isAndroid13OrLater()
                ? this.packageManager.getApplicationInfo(
                        this.packageName,
                        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA))
                : this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);

            if(packageInfo != null){
                return packageInfo.metaData;
            }else{
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    @VisibleForTesting
    public boolean lacksQueryAllPackagesPermission() {
        return !(Preconditions.isAndroid11OrLater()
            ? Preconditions.hasPermission(ContextHolder.getAppContext(), QUERY_ALL_PACKAGES_PERMISSION)
            : this.hasQueryAllPackagesPermission());
    }

    @VisibleForTesting
    public boolean isPackageQueryRestricted() {
        return this.lacksQueryAllPackagesPermission() || !this.settings.isEnabled();
    }

    @SuppressLint("PackageManagerGetSignatures")
    @Override
    public String getVersionName() {
        try {
            String hash = this.cachedSigningHash.get();

            if (hash == null) {
                Signature[] signatures;

                if (Preconditions.isAndroid9OrLater()) {
                    PackageInfo pInfo = Preconditions.isAndroid13OrLater()
                        ? this.packageManager.getPackageInfo(this.packageName,
                            PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES))
                        : this.packageManager.getPackageInfo(this.packageName,
                            PackageManager.GET_SIGNING_CERTIFICATES);
                    SigningInfo sigInfo = pInfo.signingInfo;

                    signatures = sigInfo.hasMultipleSigners()
                            ? sigInfo.getApkContentsSigners()
                            : sigInfo.getSigningCertificateHistory();
                } else {
                    PackageInfo packageInfo = Preconditions.isAndroid13OrLater()
                        ? this.packageManager.getPackageInfo(
                                this.packageName,
                                PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNATURES))
                        : this.packageManager.getPackageInfo(
                                this.packageName,
                                PackageManager.GET_SIGNATURES);
                    signatures = packageInfo.signatures;
                }

                if (signatures == null || signatures.length == 0) {
                    return null;
                }

                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                messageDigest.update(signatures[0].toByteArray());
                this.cachedSigningHash.compareAndSet(null, StringCodec.encodeBytes(messageDigest.digest()));

                hash = this.cachedSigningHash.get();
            }

            return hash;
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    @Nullable
    public Long getFirstInstallTime() {
        return this.getNetworkInfo() != null ? this.getNetworkInfo().getFirstInstallTime() : null;
    }

    @Override
    @Nullable
    public Long getLastUpdateTime() {
        return this.getNetworkInfo() != null ? this.getNetworkInfo().getLastUpdateTime() : null;
    }
}
