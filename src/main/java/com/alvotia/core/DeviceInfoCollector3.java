/*
 * Builds one device-signals record from a set of checks over installed packages, file paths,
 * command output (mount, getprop and two pid-formatted commands), a pid-formatted file, class
 * presence, accessibility services, location state and Build fields. Builder2 gathers fourteen
 * collaborators and passes each to Preconditions.requireNonNull before constructing. The
 * constructor reads every check list from the settings store, with a decoded built-in list as its
 * default, and can merge that default back in. getResult and getResultFor then run each check once
 * and feed the values into a DeviceSignals2 builder. Most checks catch their own errors and report
 * null instead of throwing.
 */
package com.alvotia.core;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.BaseBundle;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Implements ResultProvider; the two result methods differ only in whether the time-cached items
 * from the item provider are included.
 */
public class DeviceInfoCollector3 implements ResultProvider {

    public static final String ERROR_VALUE = "error";
    public static final boolean FLAG_A = false;
    /**
     * Default cap on how many packages the two accessibility-service methods report when setting
     * stringConstant041 is absent.
     */
    public static final int MAX_LIST_SIZE = 10;
    public static final boolean FLAG_ENABLED = false;
    /**
     * Default for the boolean feature gates, so a check guarded by it stays off (returns null)
     * unless its setting turns it on.
     */
    private static final boolean FLAG_DISABLED = false;
    /**
     * Default for maxAccessibilityServices, which keeps getCachedAccessibilityEntries disabled
     * unless configured; also used as the empty-size test in getEnabledAccessibilityApps.
     */
    private static final int ZERO_INT = 0;
    /**
     * Permission name passed straight to packageSource.getValues by getMockLocationApps.
     */
    @VisibleForTesting
    public static final String MOCK_LOCATION_PERMISSION = Manifest.permission.ACCESS_MOCK_LOCATION;

    /**
     * Built once at class load; default for rootPackageNames (setting stringConstant010) and the
     * list merged into it; getFilteredPackages reports which of these names are installed.
     */
    @VisibleForTesting
    public static final List<String> ROOT_PACKAGES = getRootPackages();

    /**
     * Default for runningPackages (stringConstant011); getRunningProcesses intersects it with
     * installed package names.
     */
    @VisibleForTesting
    public static final List<String> SUSPICIOUS_PACKAGES = getMonitorPackages();

    /**
     * Default for mountPaths (stringConstant012); getWritableMounts compares these to mount points
     * in mount output.
     */
    @VisibleForTesting
    public static final List<String> HOOK_PACKAGES = getProxyPackages();

    /**
     * Default for propertyNames (stringConstant013); getRootPropsInOutput matches these against
     * whole getprop output lines.
     */
    @VisibleForTesting
    public static final List<String> EMULATOR_PACKAGES = getDebugTools();

    /**
     * Default for writablePaths (stringConstant014); getInstalledPackagesWithFiles checks each as
     * a file path.
     */
    @VisibleForTesting
    public static final List<String> DANGEROUS_PROPS = getEmulatorPackages();

    /**
     * Default for hookNames (stringConstant026); getRootedFiles asks contextHolder whether each is
     * a present class.
     */
    @VisibleForTesting
    public static final List<String> PROXY_PACKAGES = getBinaryNames();

    /**
     * Default for debugNames (stringConstant027); getInstalledRootApps intersects it with
     * installed package names.
     */
    @VisibleForTesting
    public static final List<String> DEBUG_PACKAGES = getHookPackages();

    /**
     * Default for sensitiveKeys (stringConstant028); getSystemProperties looks each up as a
     * metadata key.
     */
    @VisibleForTesting
    public static final List<String> ROOT_BINARY_PATHS = getDebugPackages();

    /**
     * Default for monitorNames (stringConstant021); getHookedFiles checks each as a file path.
     */
    @VisibleForTesting
    public static final List<String> MONITOR_PACKAGES = getHookFrameworks();

    /**
     * Default for exploitNames (stringConstant020); getExploitProcesses intersects it with
     * installed package names.
     */
    @VisibleForTesting
    public static final List<String> EXPLOIT_PACKAGES = getExploitPackages();

    /**
     * Default for enabledNames (stringConstant030); getEnabledAccessibilityApps keeps entries
     * whose boolean flag reads true.
     */
    @VisibleForTesting
    public static final List<String> PRIVILEGE_LIST = getBuildPropNames();

    /**
     * Default for mountFilters (stringConstant033); getMappedLibraries keeps file lines containing
     * any entry.
     */
    @VisibleForTesting
    public static final List<String> MOUNT_NAMES = getMountNames();

    /**
     * Default for procFilters (stringConstant034); getProcessMapsFiltered keeps command output
     * lines containing any entry.
     */
    @VisibleForTesting
    public static final List<String> SU_PATHS = getPrivilegeList();

    /**
     * Default for mapFilters (stringConstant035); getProcessMaps keeps command output lines
     * containing any entry.
     */
    @VisibleForTesting
    public static final List<String> BUILD_PROPS = getSystemPropNames();

    /**
     * Default for installedNames (stringConstant036); getInstalledDebugApps keeps entries for
     * which packageSource.hasPermission is true.
     */
    @VisibleForTesting
    public static final List<String> SYSTEM_PROPS = getDangerousProps();

    /**
     * Default for pathNames (stringConstant038); getPathPackages matches these against whole
     * getprop output lines.
     */
    @VisibleForTesting
    public static final List<String> BINARY_NAMES = getSuBinaryPaths();

    /**
     * Minimum age of the cached item list before getCachedAccessibilityEntries asks the item
     * provider again: 10 minutes, i.e. 600000 ms.
     */
    public static final long CACHE_DURATION_MS = TimeUnit.MINUTES.toMillis(10L);
    /**
     * Id handed to keyStore.readFlag by isSensitiveKeyAvailable, whose result is negated.
     */
    @VisibleForTesting
    public static final int SECURITY_KEY_ID = 27042;
    private static final String TAG = Logger.tagFor(ResultProvider.class);

    /**
     * Shared by most checks: installed names, installer names, package entries, metadata,
     * permission lookups and boolean flags all come from here.
     */
    private final DeviceInfoProvider packageSource;
    private final SettingsProvider preferenceStore;
    private final ValueCallback locationSource;
    private final FlagReader keyStore;
    private final ConstantLookup serviceSource;
    private final ResettableToken configSource;
    private final ItemProvider fileSource;
    private final AccessibilityServiceSource accessibilitySource;
    /**
     * getLimit() serves as the current time for the item cache, both when testing expiry and when
     * stamping lastScanTime.
     */
    private final Clock clockSource;
    /**
     * Every shell command here goes through this instance rather than Runtime.getRuntime(), so the
     * builder decides what exec does.
     */
    private final Runtime runtime;
    private final InstallSourceSupplier abiSource;
    private final ClassPresenceChecker contextHolder;
    private final Checkable2 systemSource;
    @VisibleForTesting
    public final List<String> rootPackageNames;
    @VisibleForTesting
    public final List<String> runningPackages;
    @VisibleForTesting
    public final List<String> hookNames;
    @VisibleForTesting
    public final List<String> debugNames;
    @VisibleForTesting
    public final List<String> sensitiveKeys;
    @VisibleForTesting
    public final List<String> monitorNames;
    @VisibleForTesting
    public final List<String> exploitNames;
    @VisibleForTesting
    public final List<String> enabledNames;
    @VisibleForTesting
    public final List<String> mountFilters;
    @VisibleForTesting
    public final List<String> procFilters;
    @VisibleForTesting
    public final List<String> mapFilters;
    @VisibleForTesting()
    public final List<String> propertyNames;
    @VisibleForTesting
    public final List<String> writablePaths;
    @VisibleForTesting
    public final List<String> mountPaths;
    @VisibleForTesting
    public final List<String> installedNames;
    @VisibleForTesting
    public final List<String> pathNames;
    /**
     * Cap on items kept from fileSource.getItems(); zero or below switches
     * getCachedAccessibilityEntries off entirely.
     */
    @VisibleForTesting
    public final int maxAccessibilityServices;
    /**
     * Holds a subList view of the last list returned by the item provider, not a copy; callers
     * only ever receive a fresh ArrayList built from it.
     */
    @VisibleForTesting
    public List<TypedKey> cachedAccessibilityEntries;
    /**
     * Clock value recorded at the last cache refresh; it is zero until the first refresh and is
     * compared with CACHE_DURATION_MS to decide when to refresh.
     */
    @VisibleForTesting
    public long lastScanTime;

    private DeviceInfoCollector3(Builder2 builder) {
        // Sets the shared static application context first; getFilesDirPath and
        // hasOverlappingPackages read it later through ContextHolder.getAppContext().
        ContextHolder.setAppContext(builder.getContext());

        // When this setting is true, the block below appends each built-in default to any
        // configured list that is not equal to it.
        final boolean useDynamicCollectionConfig = builder.getPreferenceStore()
                .getSetting(StringConstants3.stringConstant031, FLAG_DISABLED);
        // Reads the item cap for getCachedAccessibilityEntries; with the default of zero that
        // method always returns null.
        maxAccessibilityServices = builder.getPreferenceStore()
                .getSetting(StringConstants3.stringConstant023, ZERO_INT);
        // Each list comes from getSettingList with the matching static list as its fallback, so a
        // missing setting leaves the built-in entries in force.
        rootPackageNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant010, ROOT_PACKAGES);
        runningPackages = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant011, SUSPICIOUS_PACKAGES);
        mountPaths = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant012, HOOK_PACKAGES);
        propertyNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant013, EMULATOR_PACKAGES);
        writablePaths = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant014, DANGEROUS_PROPS);
        hookNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant026, PROXY_PACKAGES);
        debugNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant027, DEBUG_PACKAGES);
        sensitiveKeys = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant028, ROOT_BINARY_PATHS);
        monitorNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant021, MONITOR_PACKAGES);
        exploitNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant020, EXPLOIT_PACKAGES);
        enabledNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant030, PRIVILEGE_LIST);
        mountFilters = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant033, MOUNT_NAMES);
        procFilters = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant034, SU_PATHS);
        mapFilters = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant035, BUILD_PROPS);
        installedNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant036, SYSTEM_PROPS);
        pathNames = builder.getPreferenceStore().getSettingList(StringConstants3.stringConstant038, BINARY_NAMES);

        // Merges the built-in defaults into each configured list that differs from them.
        if (useDynamicCollectionConfig) {
            // addAll runs on the list the settings store returned, so that list must accept
            // additions; entries present in both end up twice, e.g. configured [a, b] with default
            // [b, c] becomes [a, b, b, c].
            if (!rootPackageNames.equals(ROOT_PACKAGES)) {
                rootPackageNames.addAll(ROOT_PACKAGES);
            }

            if (!runningPackages.equals(SUSPICIOUS_PACKAGES)) {
                runningPackages.addAll(SUSPICIOUS_PACKAGES);
            }

            if (!mountPaths.equals(HOOK_PACKAGES)) {
                mountPaths.addAll(HOOK_PACKAGES);
            }

            if (!propertyNames.equals(EMULATOR_PACKAGES)) {
                propertyNames.addAll(EMULATOR_PACKAGES);
            }

            if (!writablePaths.equals(DANGEROUS_PROPS)) {
                writablePaths.addAll(DANGEROUS_PROPS);
            }

            if (!hookNames.equals(PROXY_PACKAGES)) {
                hookNames.addAll(PROXY_PACKAGES);
            }

            if (!debugNames.equals(DEBUG_PACKAGES)) {
                debugNames.addAll(DEBUG_PACKAGES);
            }

            if (!sensitiveKeys.equals(ROOT_BINARY_PATHS)) {
                sensitiveKeys.addAll(ROOT_BINARY_PATHS);
            }

            if (!monitorNames.equals(MONITOR_PACKAGES)) {
                monitorNames.addAll(MONITOR_PACKAGES);
            }

            if (!exploitNames.equals(EXPLOIT_PACKAGES)) {
                exploitNames.addAll(EXPLOIT_PACKAGES);
            }

            if (!enabledNames.equals(PRIVILEGE_LIST)) {
                enabledNames.addAll(PRIVILEGE_LIST);
            }

            if (!mountFilters.equals(MOUNT_NAMES)) {
                mountFilters.addAll(MOUNT_NAMES);
            }

            if (!procFilters.equals(SU_PATHS)) {
                procFilters.addAll(SU_PATHS);
            }

            if (!mapFilters.equals(BUILD_PROPS)) {
                mapFilters.addAll(BUILD_PROPS);
            }

            if (!installedNames.equals(SYSTEM_PROPS)) {
                installedNames.addAll(SYSTEM_PROPS);
            }

            if (!pathNames.equals(BINARY_NAMES)) {
                pathNames.addAll(BINARY_NAMES);
            }
        }

        // Collaborators are stored after the lists; the lists above were read through the builder,
        // so this order does not affect them.
        runtime = builder.getRuntimeStore();
        packageSource = builder.getPackageStore();
        configSource = builder.getConfigSource();
        fileSource = builder.getFileSource();
        clockSource = builder.getClockSource();
        abiSource = builder.getAbiSource();
        contextHolder = builder.getContextHolder();
        keyStore = builder.getKeyStore();
        preferenceStore = builder.getPreferenceStore();
        serviceSource = builder.getServiceSource();
        accessibilitySource = builder.getAccessibilitySource();
        locationSource = builder.getLocationSource();
        systemSource = builder.getSystemSource();
    }

    /**
     * Value reported as the hardware serial field; null when the token source has none.
     */
    @Nullable private String getInstallationId() {
        return configSource.getToken();
    }

    /**
     * Same as getResultFor(false), so the cached item list is never read and the events field is
     * null.
     */
    @Override
    public DeviceSignals2 getResult() {
        return getResultFor(false);
    }

    /**
     * Collects the distinct packages of the given accessibility services, skipping those
     * whose installer matches the expected store and those reported as managed.
     *
     * @param packages The accessibility services whose packages are filtered.
     * @return The remaining package names, or null on failure.
     */
    @Nullable
    private List<String> filterAccessibilityPackages(List<AccessibilityServiceInfo> packages) {
        try {
            // A HashSet removes duplicate packages, so the returned order is hash order, not input
            // order; callers that cap the list with subList therefore keep an arbitrary subset.
            final Set<String> installedPackages = new HashSet<>();

            for (AccessibilityServiceInfo serviceInfo : packages) {
                String packageName = null;
                try {
                    // A service whose resolve info or service info is missing throws here;
                    // packageName stays null and the service is skipped.
                    packageName = serviceInfo.getResolveInfo().serviceInfo.packageName;
                } catch (Throwable error) {
                    // Silently ignore. Nothing that can be done.
                }
                // Skipping packages already collected means the installer and entry lookups run at
                // most once per package.
                if (packageName == null || installedPackages.contains(packageName)) {
                    continue;
                }
                boolean unknownPackage = false;
                boolean managed = false;
                try {
                    final String installerName = packageSource.getInstallerName(packageName);
                    // A package whose installer name equals the decoded name is left out; a null
                    // installer name never matches, so the package stays a candidate.
                    unknownPackage = installerName != null
                            && StringDecoder.decodeTrustedInstallerName().equals(installerName);
                } catch (Throwable error) {
                    // Silently ignore. Nothing that can be done.
                }
                try {
                    final PackageInfoSnapshot entry = packageSource.getEntryFor(packageName, 0);
                    // Packages whose entry reports isSystemApp are left out; a lookup failure
                    // leaves managed false, so the package is kept.
                    managed = entry != null && entry.isSystemApp();
                } catch (Throwable error) {
                    // Silently ignore. Nothing that can be done.
                }
                if (!unknownPackage && !managed) {
                    installedPackages.add(packageName);
                }
            }
            return new ArrayList<>(installedPackages);
        } catch (Throwable ignored) {
            // Any failure outside the per-package guards, such as a null services list, turns the
            // whole result into null rather than a partial list.
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    @Override public DeviceSignals2 getResultFor(boolean enableEvents) {
        return new DeviceSignals2.Builder().setInstalledApps(getMockLocationApps())
                .setNetworkConnections(getInstalledPackagesWithFiles())
                .setNetworkTypes(getPathSuBinaries())
                .setIpAddresses(getRunningProcesses())
                .setAppPackages(getFilteredPackages())
                .setCarrierNames(getWritableMounts())
                .setSensorReadings(getRootPropsInOutput())
                .setSimCards(getSupportedAbis())
                .setTimezone(Build.BOARD)
                .setDeviceBrand(Build.FINGERPRINT)
                .setLocale(Build.BOOTLOADER)
                .setSessionId(Build.BRAND)
                .setPackageName(Build.DEVICE)
                .setAppVersion(Build.PRODUCT)
                .setOsVersion(Build.MODEL)
                .setDeviceModel(Build.TAGS)
                .setSdkVersion(Build.HARDWARE)
                .setScreenSize(Build.MANUFACTURER)
                .setHardwareSerial(getInstallationId())
                .setEvents(enableEvents ? getCachedAccessibilityEntries() : null)
                .setSensors(getRootedFiles())
                .setCpuAbis(getInstalledRootApps())
                .setProperties(getSystemProperties())
                .setWifiEnabled(isSensitiveKeyAvailable())
                .setCellIds(getHookedFiles())
                .setBluetoothDevices(getExploitProcesses())
                .setVpnActive(DebugDetector.isDebuggable())
                .setEmulator(DebugDetector.isDebuggerConnected())
                .setKernelVersion(getFilesDirPath())
                .setHooked(hasOverlappingPackages())
                .setWifiNetworks(getHookedPackages())
                .setCarrierCodes(getEnabledAccessibilityApps())
                .setKernelModules(getMappedLibraries())
                .setProcessNames(getProcessMapsFiltered())
                .setAccounts(getProcessMaps())
                .setDnsServers(getInstalledDebugApps())
                .setMockLocation(ExternalFileChecker.checkExternalFileExists())
                .setHostnames(getPathPackages())
                .setBuildId(serviceSource.lookupFirstKey())
                .setCountry(serviceSource.lookupSecondKey())
                .setHostname(serviceSource.lookupThirdKey())
                .setBootId(serviceSource.lookupTenthKey())
                .setBuildFingerprint(serviceSource.lookupFourthKey())
                .setProcessName(serviceSource.lookupEighthKey())
                .setAndroidId(serviceSource.lookupFifthKey())
                .setDeviceId(serviceSource.lookupSixthKey())
                .setNetworkOperator(serviceSource.lookupNinthKey())
                .setCarrierCode(serviceSource.lookupSeventhKey())
                .setInstallSource(abiSource.get())
                .setProcesses(getAccessibilityServices())
                .setMountPoints(getAccessibilityServicesSafe())
                .setDeviceTrusted(isLocationMocked())
                .build();
    }

    /**
     * Walks the installed names and keeps those in packageItems, so each output name appears once
     * and in installed-set order; e.g. installed {a, b, c} with items [c, x, a] gives a and c.
     * Returns null when installed names are unavailable, and an empty list when none match.
     */
    private List<String> filterInstalledPackages(List<String> packageItems) {
        List<String> detectedInstalledPackages = new ArrayList<>();

        Set<String> packageNames = packageSource.getNames(false);
        if (packageNames != null) {
            for (String packageName : packageNames) {
                if (packageItems.contains(packageName)) {
                    detectedInstalledPackages.add(packageName);
                }
            }
        } else {
            return null;
        }

        return detectedInstalledPackages;
    }

    /**
     * Any exception during the existence test, for example a security refusal, counts as the file
     * being absent.
     */
    private boolean fileExists(String path) {
        try {
            if (new File(path).exists()) {
                return true;
            }
        } catch (Exception ignored) {
            //Silently ignore exception. Nothing can be done.
        }

        return false;
    }

    @Nullable
    private String getFilesDirPath() {
        // Stays null when the context has no files directory or the lookup throws; the value is
        // reported as the kernel version field.
        @Nullable String path = null;
        try {
            final File filesDir = ContextHolder.getAppContext().getFilesDir();
            if (filesDir != null) {
                path = filesDir.getPath();
            }
        } catch (Exception ignored) {
        }
        return path;
    }

    private String[] readMountOutput() {
        String[] result = null;
        try {
            // The process is never waited on; only its stdout is read until end of stream.
            Process p = runtime.exec("mount");
            InputStream in = p.getInputStream();
            if (in == null) {
                return null;
            }
            // The \A delimiter makes the whole stream a single token, which is then split into
            // lines; empty output makes next() throw, and the catch turns that into null.
            Scanner sc = new Scanner(in).useDelimiter("\\A");
            result = sc.next().split("\n");
        } catch (Exception ignored) {
            //Silently ignore exception. Nothing can be done.
        }
        return result;
    }

    private String[] readPropOutput() {
        String[] result = null;
        try {
            // Runs getprop afresh on every call; getRootPropsInOutput and getPathPackages each
            // cause a separate run.
            Process p = runtime.exec("getprop");
            InputStream in = p.getInputStream();
            if (in == null) {
                return null;
            }
            Scanner sc = new Scanner(in).useDelimiter("\\A");
            result = sc.next().split("\n");
        } catch (Exception ignored) {
            //Silently ignore exception. Nothing can be done.
        }
        return result;
    }

    private Boolean hasOverlappingPackages() {
        Boolean result = null;
        try {
            Set<String> detectedInstalledPackages = packageSource.getNames(false);
            if (detectedInstalledPackages == null) {
                return null;
            }

            final String packageName = ContextHolder.getAppContext().getPackageName();
            int count = 0;

            for (String pkgName : detectedInstalledPackages) {
                // Counts installed names that contain this app's package name or are contained in
                // it; the app itself counts once if listed. Example: own name a.b with installed
                // {a.b, a.b.c, x} gives count 2 and true.
                if (packageName.contains(pkgName) || pkgName.contains(packageName)) {
                    count++;
                }
            }
            // Requires more than one match, so the app matching only itself yields false; any
            // error leaves the result null.
            result = count > 1;
        } catch (Throwable ignored) {
            // Silently ignore. Nothing that can be done.
        }
        return result;
    }


    /**
     * Entries come from StringDecoder in this fixed order into a mutable ArrayList; the list is
     * the default for runningPackages.
     */
    private static List<String> getMonitorPackages() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeString62());
        list.add(StringDecoder.decodeText1());
        list.add(StringDecoder.decodeString164());
        list.add(StringDecoder.decodeString05());
        list.add(StringDecoder.decodeText5());
        list.add(StringDecoder.readEntryFour());
        list.add(StringDecoder.decodeString08());
        list.add(StringDecoder.decodeString92());
        list.add(StringDecoder.decodeString193());
        list.add(StringDecoder.decodeString06());
        list.add(StringDecoder.decodeString112());
        list.add(StringDecoder.decodeString03());
        list.add(StringDecoder.decodeString10());
        list.add(StringDecoder.decodeString17());
        list.add(StringDecoder.decodeString72());
        list.add(StringDecoder.decodeString113());
        list.add(StringDecoder.decodeTagK());
        list.add(StringDecoder.readEntryThree());
        list.add(StringDecoder.decodeRunningPackageName());
        list.add(StringDecoder.decodeString102());
        list.add(StringDecoder.decodeString8());
        list.add(StringDecoder.decodeString43());
        list.add(StringDecoder.decodeString6());
        list.add(StringDecoder.decodeString83());
        list.add(StringDecoder.decodeString53());
        list.add(StringDecoder.decodeString133());
        list.add(StringDecoder.decodeTagP());
        list.add(StringDecoder.decodeString223());
        return list;
    }

    /**
     * Mutable ArrayList of decoded entries; default for rootPackageNames.
     */
    private static List<String> getRootPackages() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeString143());
        list.add(StringDecoder.decodeRootPackageName());
        list.add(StringDecoder.readEntryTwo());
        list.add(StringDecoder.decodeString202());
        list.add(StringDecoder.decodeText14());
        list.add(StringDecoder.decodeTagI());
        list.add(StringDecoder.decodeString104());
        list.add(StringDecoder.decodeTagD());
        list.add(StringDecoder.decodeString14());
        list.add(StringDecoder.decodeRootPackageId());
        list.add(StringDecoder.decodeString07());
        list.add(StringDecoder.readEntryTen());
        list.add(StringDecoder.decodeText6());
        list.add(StringDecoder.decodeString1());
        list.add(StringDecoder.decodeRootAppPackage());
        list.add(StringDecoder.decodeString13());
        list.add(StringDecoder.decodeString02());
        list.add(StringDecoder.decodeRootAppId());
        list.add(StringDecoder.decodeString103());
        list.add(StringDecoder.decodeText4());
        list.add(StringDecoder.decodeString20());
        list.add(StringDecoder.decodeRootToolPackage());
        return list;
    }

    /**
     * Mutable ArrayList of decoded entries; default for mountPaths.
     */
    private static List<String> getProxyPackages() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeString124());
        list.add(StringDecoder.decodeString9());
        list.add(StringDecoder.decodeMountPointPath());
        list.add(StringDecoder.decodeString21());
        list.add(StringDecoder.decodeString3());
        list.add(StringDecoder.decodeString182());
        list.add(StringDecoder.readEntryEight());
        return list;
    }

    private static List<String> getDebugTools() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodePropertyLine());
        list.add(StringDecoder.decodeString153());
        return list;
    }

    private static List<String> getEmulatorPackages() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeWritableFilePath());
        return list;
    }

    private static List<String> getHookPackages() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeString134());
        return list;
    }

    private static List<String> getDebugPackages() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeString73());
        list.add(StringDecoder.decodeString63());
        list.add(StringDecoder.decodeTagQ());
        list.add(StringDecoder.decodeText7());
        list.add(StringDecoder.readEntryEleven());
        list.add(StringDecoder.decodeText12());
        list.add(StringDecoder.decodeTagF());
        list.add(StringDecoder.decodeString144());
        list.add(StringDecoder.decodeString52());
        return list;
    }

    private static List<String> getBinaryNames() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeString163());
        list.add(StringDecoder.readEntryOne());
        return list;
    }

    private static List<String> getSuBinaryPaths() {
        // Arrays.asList gives a fixed-size list, so an addAll on it throws
        // UnsupportedOperationException, unlike the ArrayList-based defaults.
        return Arrays.asList(StringDecoder.decodeString4(), StringDecoder.decodePathPropertyEntry());
    }

    private static List<String> getDangerousProps() {
        return Arrays.asList(StringDecoder.decodeString174(), StringDecoder.decodeString2(),
                StringDecoder.readEntryFourteen());
    }

    private static List<String> getPrivilegeList() {
        // singletonList is immutable and holds exactly one entry.
        return Collections.singletonList(StringDecoder.decodeString162());
    }

    private static List<String> getBuildPropNames() {
        return Arrays.asList(StringDecoder.decodeEnabledCheckPackage(), StringDecoder.decodeText3());
    }

    private static List<String> getSystemPropNames() {
        return Arrays.asList(StringDecoder.decodeMapFilterEntry(), StringDecoder.decodeString154(),
                StringDecoder.decodeString01());
    }

    private static List<String> getMountNames() {
        return Arrays.asList(StringDecoder.decodeLibraryFilter(), StringDecoder.decodeString7());
    }

    private static List<String> getExploitPackages() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeText16());
        list.add(StringDecoder.readEntrySixteen());
        list.add(StringDecoder.decodeString04());
        return list;
    }

    private static List<String> getHookFrameworks() {
        final List<String> list = new ArrayList<>();
        list.add(StringDecoder.decodeString122());
        list.add(StringDecoder.decodeString18());
        list.add(StringDecoder.readEntryFive());
        list.add(StringDecoder.decodeText10());
        list.add(StringDecoder.decodeTagO());
        list.add(StringDecoder.decodeString123());
        list.add(StringDecoder.readEntryNine());
        list.add(StringDecoder.decodeString15());
        list.add(StringDecoder.decodeMonitoredFilePath());
        return list;
    }

    private List<String> getSupportedAbis() {
        // When Preconditions.isBackgroundAllowed() is true, the full SUPPORTED_ABIS array is
        // reported; otherwise exactly two entries, the CPU_ABI and CPU_ABI2 fields.
        return Preconditions.isBackgroundAllowed()
                ? Arrays.asList(Build.SUPPORTED_ABIS)
                : Arrays.asList(Build.CPU_ABI, Build.CPU_ABI2);
    }

    @Nullable
    public List<String> getAccessibilityServices() {
        // Off unless setting stringConstant040 is true; getAccessibilityServicesSafe uses the same
        // gate and cap settings, so both turn on together.
        if (preferenceStore.getSetting(StringConstants3.stringConstant040, FLAG_DISABLED)) {
            List<String> result = null;
            try {
                final int maxServices =
                        preferenceStore.getSetting(StringConstants3.stringConstant041,
                                MAX_LIST_SIZE);
                List<String> accessibilityPackages = filterAccessibilityPackages(
                        accessibilitySource.getRunningAccessibilityServices());
                if (accessibilityPackages != null) {
                    // Caps the count at the configured maximum, e.g. 14 packages with cap 10 keeps
                    // the first 10 in set order; a negative cap makes subList throw, which the
                    // catch turns into null.
                    result = accessibilityPackages.subList(0, Math.min(maxServices,
                            accessibilityPackages.size()));
                }
            } catch (Throwable t) {
                // Silently ignore
            }

            return result;
        }

        return null;
    }

    @VisibleForTesting
    public List<String> getRunningProcesses() {
        // Reports installed package names that appear in runningPackages; it does not inspect
        // processes.
        return filterInstalledPackages(runningPackages);
    }

    @VisibleForTesting
    public Boolean isLocationMocked() {
        // Off unless setting stringConstant042 is true; while off the result is null, not false.
        if (preferenceStore.getSetting(StringConstants3.stringConstant042, FLAG_DISABLED)) {
            try {
                boolean fakeLocationEnabled = false;
                boolean locationEnabled = systemSource.isEnabled();
                // With the system check reporting enabled, the result is false without touching
                // the GPS provider.
                if (!locationEnabled) {
                    try {
                        // True means onFailure on the GPS provider did not throw
                        // SecurityException; if onSuccess throws it afterwards, the flag is
                        // already set and true is still returned.
                        locationSource.onFailure(LocationManager.GPS_PROVIDER);
                        fakeLocationEnabled = true;
                        locationSource.onSuccess(LocationManager.GPS_PROVIDER);
                    } catch (SecurityException e) {
                        // Access to the gps provider was denied.
                    }
                }
                return fakeLocationEnabled;
            } catch (Throwable error) {
                // Any other failure, including from systemSource, yields null.
                return null;
            }
        }
        return null;
    }

    @VisibleForTesting
    public List<String> getInstalledRootApps() {
        // Reports installed package names that appear in debugNames.
        return filterInstalledPackages(debugNames);
    }

    @Nullable
    @VisibleForTesting
    public List<String> getHookedPackages() {
        try {
            // Asks for entries with metadata included; a null result or any error gives null, and
            // no matching entries give an empty list.
            List<PackageInfoSnapshot> installedPackages = packageSource.getFilteredEntries(true,
                    true, PackageManager.GET_META_DATA);
            if (installedPackages != null) {
                List<String> flaggedPackages = new ArrayList<>();
                for (PackageInfoSnapshot packageInfo : installedPackages) {
                    BaseBundle metaData = packageInfo.getMetaData();
                    // Packages without metadata are skipped; a package is flagged when its
                    // metadata holds the decoded key, whatever the value.
                    if (metaData != null && metaData.containsKey(StringDecoder.decodeString203())) {
                        flaggedPackages.add(packageInfo.getPackageName());
                    }
                }
                return flaggedPackages;
            }
        } catch (Throwable error) {
            // Silently ignore exceptions.
        }
        return null;
    }

    @VisibleForTesting
    public Boolean isSensitiveKeyAvailable() {
        // Unlike the other gates this one defaults to true, so the check runs unless the setting
        // turns it off.
        if (preferenceStore.getSetting(StringConstants3.stringConstant029, true)) {
            try {
                // Reports the negation of the flag for SECURITY_KEY_ID; null when the setting
                // disables the check or the read throws.
                return !keyStore.readFlag(SECURITY_KEY_ID);
            } catch (Throwable ignored) {
                //ignore all exceptions
            }
        }

        return null;
    }

    @VisibleForTesting
    public List<String> getMockLocationApps() {
        // No catch here, so an exception from getValues escapes from getResultFor itself.
        return packageSource.getValues(MOCK_LOCATION_PERMISSION);
    }

    @VisibleForTesting
    public List<String> getMappedLibraries() {
        try {
            List<String> result = new ArrayList<>();
            // With no filters, an empty list is returned without opening the file.
            if (mountFilters == null || mountFilters.isEmpty()) {
                return result;
            }
            int pid = android.os.Process.myPid();
            // The path is a decoded format string filled with this process id; a read failure
            // returns null.
            BufferedReader fin = new BufferedReader(new FileReader(String.format(StringDecoder.decodeString82(), pid)));
            String data;
            while ((data = fin.readLine()) != null) {
                for (String library : mountFilters) {
                    if (data.contains(library)) {
                        result.add(data);
                        // The break keeps each line at most once even when several filters match
                        // it.
                        break;
                    }
                }
            }
            return result;
        } catch (Throwable t) {
            return null;
        }
    }

    @VisibleForTesting
    public List<String> getWritableMounts() {
        List<String> result = new ArrayList<>();
        String[] mountInfo = readMountOutput();
        if (mountInfo == null) {
            return null;
        }
        for (String line : mountInfo) {
            // Splits on single spaces, uses the second field as the mount point and the fourth as
            // the comma-separated options; lines with fewer than four fields are skipped.
            String[] terms = line.split(" ");
            if (terms.length < 4) {
                continue;
            }
            String mountPoint = terms[1];
            List<String> options = Arrays.asList(terms[3].split(","));
            for (String path : mountPaths) {
                // The mount point must equal a configured path ignoring case, and the options must
                // include exactly rw; e.g. dev /x ext4 rw,relatime 0 0 adds /x. A path mounted on
                // several lines is added once per line.
                if (mountPoint.equalsIgnoreCase(path) && options.contains("rw")) {
                    result.add(path);
                }
            }
        }
        return result;
    }

    public List<String> getExploitProcesses() {
        // Reports installed package names that appear in exploitNames.
        return filterInstalledPackages(exploitNames);
    }

    @Nullable
    @VisibleForTesting
    public Map<String, String> getSystemProperties() {
        Map<String, String> properties = new HashMap<>();
        // With no keys, an empty map is returned without reading metadata; null metadata also
        // gives an empty map.
        if (!sensitiveKeys.isEmpty()) {
            try {
                BaseBundle metaData = packageSource.getMetaData();
                if (metaData != null) {
                    for (String key : sensitiveKeys) {
                        // Each key's string value goes through MapUtils.putIfNotNull; values
                        // stored under other types are read by getString and do not reach the map
                        // as strings.
                        MapUtils.putIfNotNull(properties, key, metaData.getString(key));
                    }
                }
            } catch (Throwable error) {
                // Silently ignore. Nothing that can be done.
                properties = null;
            }
        }
        return properties;
    }

    @VisibleForTesting
    public List<String> getProcessMaps() {
        try {
            List<String> result = new ArrayList<>();
            // With no filters, an empty list is returned without running the command.
            if (mapFilters == null || mapFilters.isEmpty()) {
                return result;
            }
            int pid = android.os.Process.myPid();
            // Runs a decoded command format filled with this process id and reads stdout line by
            // line, unlike the whole-stream reads used for mount and getprop.
            InputStream in = runtime.exec(String.format(StringDecoder.decodeMapFilterCommandFormat(), pid)).getInputStream();
            if (in == null) {
                return null;
            }
            Scanner sc = new Scanner(in);
            while (sc.hasNextLine()) {
                String line = sc.nextLine();
                for (String filter : mapFilters) {
                    if (line.contains(filter)) {
                        result.add(line);
                        break;
                    }
                }
            }
            return result;
        } catch (Throwable t) {
            return null;
        }
    }

    @VisibleForTesting
    public List<String> getInstalledPackagesWithFiles() {
        List<String> paths = new ArrayList<>();
        // Keeps existing paths in list order; a path configured twice, for example after the
        // constructor merge, is reported twice.
        for (String path : writablePaths) {
            if (fileExists(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    @VisibleForTesting
    public List<String> getEnabledAccessibilityApps() {
        List<String> list = new ArrayList<>();
        for (String rootPackage : enabledNames) {
            // getBooleanFlag may return null; Boolean.TRUE.equals treats that as false.
            if (Boolean.TRUE.equals(packageSource.getBooleanFlag(rootPackage))) {
                list.add(rootPackage);
            }
        }
        // Returns null instead of an empty list when no entry is flagged, unlike the other list
        // checks.
        return list.size() == ZERO_INT ? null : list;
    }

    @VisibleForTesting
    public List<String> getRootPropsInOutput() {
        List<String> result = new ArrayList<>();
        String[] propertiesInfo = readPropOutput();
        if (propertiesInfo == null) {
            return null;
        }
        for (String line : propertiesInfo) {
            // Matching is exact equality with a whole output line, so entries must hold the full
            // line text, not just a property name.
            if (propertyNames.contains(line)) {
                result.add(line);
            }
        }
        return result;
    }

    @VisibleForTesting
    public List<String> getPathSuBinaries() {
        // Each PATH directory is checked for a file named su; an empty segment such as in a::b
        // becomes new File("", "su"), which Java resolves against the default directory, i.e. /su
        // on Unix.
        String path = System.getenv("PATH");
        List<String> list = new ArrayList<>();
        if (path != null) {
            String[] directories = path.split(":");
            for (String directory : directories) {
                if (new File(directory, "su").exists()) {
                    list.add(directory);
                }
            }
        }
        return list;
    }

    @VisibleForTesting
    public List<String> getInstalledDebugApps() {
        // Off unless setting stringConstant037 is true; while off the result is null.
        if (preferenceStore.getSetting(StringConstants3.stringConstant037, FLAG_DISABLED)) {
            try {
                List<String> rooted = new ArrayList<>();
                for (String name : installedNames) {
                    // Keeps entries for which packageSource.hasPermission is true; any exception
                    // drops the whole list and returns null.
                    if (packageSource.hasPermission(name)) {
                        rooted.add(name);
                    }
                }
                return rooted;
            } catch (Throwable t) {
                return null;
            }
        }

        return null;
    }

    @VisibleForTesting
    public List<String> getHookedFiles() {
        List<String> paths = new ArrayList<>();

        // Keeps paths from monitorNames that exist, in list order, using fileExists so errors
        // count as absent.
        for (String path : monitorNames) {
            if (fileExists(path)) {
                paths.add(path);
            }
        }

        return paths;
    }

    @Nullable
    public List<String> getAccessibilityServicesSafe() {
        // Same as getAccessibilityServices except the services come from
        // getAccessibilityServices() on the source instead of getRunningAccessibilityServices().
        if (preferenceStore.getSetting(StringConstants3.stringConstant040, FLAG_DISABLED)) {
            List<String> result = null;
            try {
                final int maxServices =
                        preferenceStore.getSetting(StringConstants3.stringConstant041,
                                MAX_LIST_SIZE);
                List<String> accessibilityPackages = filterAccessibilityPackages(
                        accessibilitySource.getAccessibilityServices());
                if (accessibilityPackages != null) {
                    result = accessibilityPackages.subList(0, Math.min(maxServices,
                            accessibilityPackages.size()));
                }
            } catch (Throwable ignored) {
            }

            return result;
        }
        return null;
    }

    @VisibleForTesting
    public List<String> getFilteredPackages() {
        // Reports installed package names that appear in rootPackageNames.
        return filterInstalledPackages(rootPackageNames);
    }

    @VisibleForTesting
    public List<String> getProcessMapsFiltered() {
        try {
            List<String> result = new ArrayList<>();
            // With no filters, an empty list is returned without running the command.
            if (procFilters == null || procFilters.isEmpty()) {
                return result;
            }
            int pid = android.os.Process.myPid();
            // Runs a different decoded, pid-formatted command from getProcessMaps; a null stream
            // gives null.
            InputStream in = runtime.exec(String.format(StringDecoder.decodeProcFilterCommandFormat(), pid)).getInputStream();
            if (in == null) {
                return null;
            }
            Scanner sc = new Scanner(in);
            while (sc.hasNextLine()) {
                String line = sc.nextLine();
                for (String filter : procFilters) {
                    if (line.contains(filter)) {
                        result.add(line);
                        break;
                    }
                }
            }
            return result;
        } catch (Throwable t) {
            return null;
        }
    }


    @VisibleForTesting
    public List<String> getRootedFiles() {
        List<String> list = new ArrayList<>();
        // Keeps each hookNames entry that contextHolder reports as a present class, in list order.
        if (!hookNames.isEmpty()) {
            for (String keyValuePair : hookNames) {
                if (contextHolder.isClassPresent(keyValuePair)) {
                    list.add(keyValuePair);
                }
            }
        }
        return list;
    }

    @Nullable
    @VisibleForTesting
    public List<TypedKey> getCachedAccessibilityEntries() {
        List<TypedKey> result = null;
        // Returns null unless the cap is positive; only getResultFor(true) reaches this method.
        if (maxAccessibilityServices > 0) {
            try {
                // Refreshes only when TimeUtils.isExpired says the last scan is older than
                // CACHE_DURATION_MS; otherwise the cached list is reused.
                if (TimeUtils.isExpired(lastScanTime, clockSource.getLimit(), CACHE_DURATION_MS)) {
                    List<TypedKey> events = fileSource.getItems();

                    // Keeps at most maxAccessibilityServices items, e.g. 5 items with cap 3 keeps
                    // the first 3; a null list clears the cache.
                    cachedAccessibilityEntries = events != null
                            ? events.subList(0, Math.min(maxAccessibilityServices, events.size()))
                            : null;
                    // The timestamp is updated even when the provider returned null, so null keeps
                    // being reported until the next expiry.
                    lastScanTime = clockSource.getLimit();
                }
                // Returns a copy so callers cannot change the cached view or the list behind it; a
                // failure returns null and leaves the cache as it was.
                result = cachedAccessibilityEntries != null
                        ? new ArrayList<>(cachedAccessibilityEntries)
                        : null;
            } catch (Throwable error) {
                // Silently ignore catch. Nothing that can be done.
            }

        }
        return result;
    }

    @VisibleForTesting
    public List<String> getPathPackages() {
        // Off unless setting stringConstant039 is true; it runs getprop again rather than reusing
        // getRootPropsInOutput's output.
        if (preferenceStore.getSetting(StringConstants3.stringConstant039, FLAG_DISABLED)) {
            List<String> applications = new ArrayList<>();
            String[] properties = readPropOutput();

            if (properties == null) {
                return null;
            }

            for (String property : properties) {
                // Keeps output lines that exactly equal a pathNames entry; missing getprop output
                // gives null.
                if (pathNames.contains(property)) {
                    applications.add(property);
                }
            }
            return applications;
        }

        return null;
    }


    /**
     * Fluent builder: each setter stores one collaborator and returns this, and the getters exist
     * so the constructor can read them back.
     */
    public static class Builder2 {

        private SettingsProvider preferenceStore;
        private Context context;
        private Runtime runtimeStore;
        private DeviceInfoProvider packageStore;
        private ValueCallback locationSource;
        private ResettableToken configSource;
        private ItemProvider fileSource;
        private InstallSourceSupplier abiSource;
        private AccessibilityServiceSource accessibilitySource;
        private FlagReader keyStore;
        private Clock clockSource;
        private ClassPresenceChecker contextHolder;
        private ConstantLookup serviceSource;
        private Checkable2 systemSource;

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setLocationSource(ValueCallback locationSource) {
            this.locationSource = locationSource;
            return this;
        }

        public Builder2 setPackageStore(DeviceInfoProvider packageStore) {
            this.packageStore = packageStore;
            return this;
        }

        public Builder2 setContextHolder(ClassPresenceChecker contextHolder) {
            this.contextHolder = contextHolder;
            return this;
        }

        public Builder2 setFileSource(ItemProvider fileSource) {
            this.fileSource = fileSource;
            return this;
        }

        public Builder2 setKeyStore(FlagReader keyStore) {
            this.keyStore = keyStore;
            return this;
        }

        public Builder2 setAccessibilitySource(AccessibilityServiceSource accessibilitySource) {
            this.accessibilitySource = accessibilitySource;
            return this;
        }

        public Builder2 setConfigSource(ResettableToken configSource) {
            this.configSource = configSource;
            return this;
        }

        public Builder2 setServiceSource(ConstantLookup serviceSource) {
            this.serviceSource = serviceSource;
            return this;
        }

        public Builder2 setPreferenceStore(SettingsProvider preferenceStore) {
            this.preferenceStore = preferenceStore;
            return this;
        }

        public Builder2 setClockSource(Clock clockSource) {
            this.clockSource = clockSource;
            return this;
        }

        public Builder2 setSystemSource(Checkable2 systemSource) {
            this.systemSource = systemSource;
            return this;
        }

        public Builder2 setAbiSource(InstallSourceSupplier abiSource) {
            this.abiSource = abiSource;
            return this;
        }

        /**
         * Stored as runtimeStore; the constructor reads it through getRuntimeStore into the
         * runtime field.
         */
        public Builder2 setRuntimeStore(Runtime runtime) {
            this.runtimeStore = runtime;
            return this;
        }

        /**
         * Passes each of the fourteen collaborators to Preconditions.requireNonNull before
         * constructing, so every setter must be called first. Constructing also replaces the
         * shared static application context.
         */
        public DeviceInfoCollector3 build() {
            Preconditions.requireNonNull(preferenceStore);
            Preconditions.requireNonNull((Object) context);
            Preconditions.requireNonNull(runtimeStore);
            Preconditions.requireNonNull(packageStore);
            Preconditions.requireNonNull(configSource);
            Preconditions.requireNonNull(fileSource);
            Preconditions.requireNonNull(clockSource);
            Preconditions.requireNonNull(abiSource);
            Preconditions.requireNonNull(contextHolder);
            Preconditions.requireNonNull(keyStore);
            Preconditions.requireNonNull(serviceSource);
            Preconditions.requireNonNull(accessibilitySource);
            Preconditions.requireNonNull(locationSource);
            Preconditions.requireNonNull(systemSource);
            return new DeviceInfoCollector3(this);
        }

        public SettingsProvider getPreferenceStore() {
            return preferenceStore;
        }

        public Context getContext() {
            return context;
        }

        public Runtime getRuntimeStore() {
            return runtimeStore;
        }

        public DeviceInfoProvider getPackageStore() {
            return packageStore;
        }

        public ResettableToken getConfigSource() {
            return configSource;
        }

        public ItemProvider getFileSource() {
            return fileSource;
        }

        public InstallSourceSupplier getAbiSource() {
            return abiSource;
        }

        public AccessibilityServiceSource getAccessibilitySource() {
            return accessibilitySource;
        }

        public FlagReader getKeyStore() {
            return keyStore;
        }

        public Clock getClockSource() {
            return clockSource;
        }

        public ClassPresenceChecker getContextHolder() {
            return contextHolder;
        }

        public ConstantLookup getServiceSource() {
            return serviceSource;
        }

        public ValueCallback getLocationSource() {
            return locationSource;
        }

        public Checkable2 getSystemSource() {
            return systemSource;
        }
    }
}
