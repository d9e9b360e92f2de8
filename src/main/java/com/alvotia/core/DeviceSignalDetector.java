package com.alvotia.core;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceSignalDetector implements LocationFallback {
    private static final boolean DEBUG = false;

    private static final String TAG = Logger.tagFor(LocationFallback.class);
    private static final String EXACT_VALUE = VX.AU();
    private static final String SCREEN_SIZE_VALUE = VX.W();
    private static final String COMMON_PREFIX = VX.DH();
    private static final String PAIRED_PREFIX = VX.QR();
    private static final String LOCALE_PREFIX = VX.y();

    @VisibleForTesting
    public static final List<String> defaultCountryPatterns = buildDefaultCountryPatterns();
    @VisibleForTesting
    public final List<String> countryPatterns;
    @VisibleForTesting
    public static final List<String> defaultSdkVersionPatterns = buildDefaultSdkVersionPatterns();
    @VisibleForTesting
    public final List<String> sdkVersionPatterns;
    @VisibleForTesting
    public static final List<String> defaultAppVersionPatterns = buildDefaultAppVersionPatterns();
    @VisibleForTesting
    public final List<String> appVersionPatterns;
    @VisibleForTesting
    public static final List<String> defaultLocalePatterns = buildDefaultLocalePatterns();
    @VisibleForTesting
    public final List<String> localePatterns;
    @VisibleForTesting
    public static final List<String> defaultScreenSizePatterns = buildDefaultScreenSizePatterns();
    @VisibleForTesting
    public final List<String> screenSizePatterns;

    public static final Long DEFAULT_PRIORITY = 4L;

    private final ResultProvider signalProvider;

    private DeviceSignalDetector(final DeviceSignalDetectorBuilder builder) {
        ContextHolder.setAppContext(DeviceSignalDetectorBuilder.getContext(builder));

        final boolean addExtraSignals = DeviceSignalDetectorBuilder.getConfig(builder)
                .getSetting(StringConstants3.stringConstant032, false);

        countryPatterns = DeviceSignalDetectorBuilder.getConfig(builder)
                .getSettingList(StringConstants3.stringConstant015, defaultCountryPatterns);
        sdkVersionPatterns = DeviceSignalDetectorBuilder.getConfig(builder)
                .getSettingList(StringConstants3.stringConstant016, defaultSdkVersionPatterns);
        appVersionPatterns = DeviceSignalDetectorBuilder.getConfig(builder)
                .getSettingList(StringConstants3.stringConstant017, defaultAppVersionPatterns);
        localePatterns = DeviceSignalDetectorBuilder.getConfig(builder)
                .getSettingList(StringConstants3.stringConstant019, defaultLocalePatterns);
        screenSizePatterns = DeviceSignalDetectorBuilder.getConfig(builder)
                .getSettingList(StringConstants3.stringConstant018, defaultScreenSizePatterns);

        // When enabled, configured lists are extended with the built-in defaults.
        if (addExtraSignals) {
            if (!countryPatterns.equals(defaultCountryPatterns)) {
                countryPatterns.addAll(defaultCountryPatterns);
            }
            if (!sdkVersionPatterns.equals(defaultSdkVersionPatterns)) {
                sdkVersionPatterns.addAll(defaultSdkVersionPatterns);
            }
            if (!appVersionPatterns.equals(defaultAppVersionPatterns)) {
                appVersionPatterns.addAll(defaultAppVersionPatterns);
            }
            if (!localePatterns.equals(defaultLocalePatterns)) {
                localePatterns.addAll(defaultLocalePatterns);
            }
            if (!screenSizePatterns.equals(defaultScreenSizePatterns)) {
                screenSizePatterns.addAll(defaultScreenSizePatterns);
            }
        }

        signalProvider = DeviceSignalDetectorBuilder.getSignalProvider(builder);
    }

    private static List<String> buildDefaultLocalePatterns() {
        final ArrayList<String> keys = new ArrayList<>();
        keys.add(VX.FiV());
        keys.add(VX.Cg());
        return keys;
    }

    private static List<String> buildDefaultCountryPatterns() {
        final ArrayList<String> keys = new ArrayList<>();
        keys.add(VX.ioh());
        keys.add(VX.Ltb());
        keys.add(VX.KGf());
        keys.add(VX.Y6O());
        keys.add(VX.tC2());
        keys.add(VX.ZP());
        keys.add(VX.MBt());
        keys.add(VX.Dv());
        keys.add(VX.J());
        keys.add(VX.P());
        return keys;
    }

    private static List<String> buildDefaultScreenSizePatterns() {
        final ArrayList<String> keys = new ArrayList<>();
        keys.add(VX.Z());
        keys.add(VX.y());
        keys.add(VX.J());
        keys.add(VX.P());
        return keys;
    }

    private static List<String> buildDefaultAppVersionPatterns() {
        final ArrayList<String> keys = new ArrayList<>();
        keys.add(VX.ioh());
        keys.add(VX.FiV());
        keys.add(VX.KGf());
        keys.add(VX.Cg());
        return keys;
    }

    private static List<String> buildDefaultSdkVersionPatterns() {
        final ArrayList<String> keys = new ArrayList<>();
        keys.add(VX.W2());
        keys.add(VX.jX());
        keys.add(VX.FiV());
        keys.add(VX.Un());
        return keys;
    }

    @Override
    public TimedValue evaluate(Location location, boolean cachePassedLocation) {
        final DeviceSignals2 signals = signalProvider.getResultFor(cachePassedLocation);
        long value = computeRiskBits(location, signals);
        return new TimedValue(value, signals);
    }

    private long computeRiskBits(final Location location, final DeviceSignals2 result) {
        long bits = 0L;
        if (hasSuspiciousInfo(result)) bits |= 1L;
        if (!Preconditions.isEmptyCollection(result.getInstalledApps())) bits |= 2L;
        if (isMockLocation(location)) bits |= 4L;
        if (result.getInstallSource() != null && isMockLocation(null)) bits |= 8L;
        if (containsTestKeys(result.getDeviceModel())) bits |= 16L;
        if (!Preconditions.isEmptyCollection(result.getNetworkTypes())) bits |= 32L;
        if (!Preconditions.isEmptyCollection(result.getAppPackages())) bits |= 64L;
        if (!Preconditions.isEmptyCollection(result.getIpAddresses())) bits |= 128L;
        if (!Preconditions.isEmptyCollection(result.getSensorReadings())) bits |= 256L;
        if (!Preconditions.isNullOrEmpty(result.getBootId())) bits |= 512L;
        if (!Preconditions.isEmptyCollection(result.getNetworkConnections())) bits |= 1024L;
        if (!Preconditions.isEmptyCollection(result.getProcessNames())) bits |= 4096L;
        if (!Preconditions.isEmptyMap(result.getProperties())) bits |= 8192L;
        if (!Preconditions.isEmptyCollection(result.getHostnames())) bits |= 16384L;
        if (result.getWifiEnabled() != null && result.getWifiEnabled()) bits |= 32768L;
        if (!Preconditions.isEmptyCollection(result.getKernelModules())) bits |= 65536L;
        if (!Preconditions.isEmptyCollection(result.getAccounts())) bits |= 131072L;
        if (!Preconditions.isEmptyCollection(result.getBluetoothDevices())) bits |= 262144L;
        if (!Preconditions.isEmptyCollection(result.getWifiNetworks())) bits |= 524288L;
        if (!Preconditions.isNullOrEmpty(result.getNetworkOperator())) bits |= 1048576L;
        return bits;
    }

    @Override
    public TimedValue evaluate(boolean cachedPassedLocation) {
        return evaluate(null, cachedPassedLocation);
    }

    @Override
    public Long getRiskBits() {
        return getRiskBits((Location) null);
    }

    @Override
    public Long getRiskBits(Location location) {
        final DeviceSignals2 result = signalProvider.getResultFor(false);
        long value = computeRiskBits(location, result);
        return value;
    }

    @VisibleForTesting
    public boolean isMockLocation(final Location location) {
        try {
            if (Preconditions.isAndroid12OrLater()) {
                return location != null && location.isMock();
            } else {
                if (!Preconditions.isCacheEnabled()) {
                    return !Settings.Secure.getString(ContextHolder.getAppContext().getContentResolver(), "mock_location").equals("0");
                } else {
                    return location != null && location.isFromMockProvider();
                }
            }
        } catch (Throwable t) {
            return false;
        }
    }

    @VisibleForTesting
    public boolean isNotExpectedTag(final String tag) {
        return !VX.r().equals(tag);
    }

    @VisibleForTesting
    public boolean containsTestKeys(final String tags) {
        return tags != null && tags.contains("test-keys");
    }

    private boolean hasEmulatorSignal(final DeviceSignals2 result) {
        return containsTestKeys(result.getDeviceModel()) ||
                !Preconditions.isEmptyCollection(result.getNetworkTypes()) ||
                !Preconditions.isEmptyCollection(result.getAppPackages()) ||
                !Preconditions.isEmptyCollection(result.getIpAddresses()) ||
                !Preconditions.isEmptyCollection(result.getSensorReadings()) ||
                !Preconditions.isNullOrEmpty(result.getBootId()) ||
                !Preconditions.isEmptyCollection(result.getNetworkConnections());
    }

    @VisibleForTesting
    public boolean hasSuspiciousInfo(final DeviceSignals2 result) {
        boolean hasSuspiciousInfo = false;
        final Locale locale = Locale.getDefault();

        if (result.getLocale() != null) {
            hasSuspiciousInfo |= Utils2.containsAny(result.getLocale().toLowerCase(locale), localePatterns)
                    || result.getLocale().toLowerCase(locale).startsWith(COMMON_PREFIX) ||
                    result.getLocale().toLowerCase(locale).startsWith(PAIRED_PREFIX) ||
                    result.getLocale().toLowerCase(locale).startsWith(LOCALE_PREFIX);
        }

        if (result.getCountry() != null) {
            hasSuspiciousInfo |= Utils2.containsAny(result.getCountry().toLowerCase(locale), countryPatterns)
                            || result.getCountry().toLowerCase(locale).startsWith(COMMON_PREFIX);
        }

        if (result.getScreenSize() != null) {
            hasSuspiciousInfo |= Utils2.containsAny(result.getScreenSize().toLowerCase(locale), screenSizePatterns) ||
                    result.getScreenSize().toLowerCase(locale).equals(SCREEN_SIZE_VALUE) ||
                    result.getScreenSize().toLowerCase(locale).equals(EXACT_VALUE) ||
                    result.getScreenSize().toLowerCase(locale).startsWith(COMMON_PREFIX);
        }

        if (result.getSdkVersion() != null) {
            hasSuspiciousInfo |= Utils2.containsAny(result.getSdkVersion().toLowerCase(locale), sdkVersionPatterns)
                    || result.getSdkVersion().toLowerCase(locale).equals(EXACT_VALUE);
        }

        if (result.getAppVersion() != null) {
            hasSuspiciousInfo |= Utils2.containsAny(result.getAppVersion().toLowerCase(locale), appVersionPatterns)
                    || result.getAppVersion().toLowerCase(locale).startsWith(COMMON_PREFIX)
                    || result.getAppVersion().toLowerCase(locale).equals(EXACT_VALUE);
        }

        if (result.getTimezone() != null) {
            hasSuspiciousInfo |= result.getTimezone().toLowerCase(locale).equals(EXACT_VALUE);
        }

        if (result.getLocale() != null) {
            hasSuspiciousInfo |= result.getLocale().toLowerCase(locale).equals(EXACT_VALUE);
        }

        if (result.getDeviceBrand() != null) {
            hasSuspiciousInfo |= result.getDeviceBrand().toLowerCase(locale).startsWith(COMMON_PREFIX);
        }

        if (result.getSessionId() != null && result.getPackageName() != null) {
            hasSuspiciousInfo |= result.getSessionId().toLowerCase(locale).startsWith(PAIRED_PREFIX)
                    && result.getPackageName().toLowerCase(locale).startsWith(PAIRED_PREFIX);
        }
        return hasSuspiciousInfo;
    }

    public static class DeviceSignalDetectorBuilder {
        private Context context;
        private ResultProvider signalProvider;
        private SettingsProvider config;

        public static Context getContext(DeviceSignalDetectorBuilder builder) {
            return builder.context;
        }

        public DeviceSignalDetectorBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DeviceSignalDetectorBuilder setSignalProvider(final ResultProvider signalProvider) {
            this.signalProvider = signalProvider;
            return this;
        }

        public DeviceSignalDetectorBuilder setConfig(final SettingsProvider config) {
            this.config = config;
            return this;
        }

        public DeviceSignalDetector build() {
            Preconditions.requireNonNull(config);
            Preconditions.requireNonNull(signalProvider);
            Preconditions.requireNonNull((Object) context);
            return new DeviceSignalDetector(this);
        }

        public static SettingsProvider getConfig(DeviceSignalDetectorBuilder builder) {
            return builder.config;
        }

        public static ResultProvider getSignalProvider(DeviceSignalDetectorBuilder builder) {
            return builder.signalProvider;
        }
    }
}
